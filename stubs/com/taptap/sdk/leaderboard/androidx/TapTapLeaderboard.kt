// Stand-in for TapTap's leaderboard service (com.taptap.sdk.leaderboard.androidx): keeps each account's best score
// per leaderboard in memory; its page can't show here, so it keeps what was opened. The page's results and shares
// reach the kept callbacks when a caller plays the page's part.
package com.taptap.sdk.leaderboard.androidx

import android.app.Activity
import com.taptap.sdk.leaderboard.callback.TapTapLeaderboardCallback
import com.taptap.sdk.leaderboard.callback.TapTapLeaderboardResponseCallback
import com.taptap.sdk.leaderboard.callback.TapTapLeaderboardShareCallback
import com.taptap.sdk.leaderboard.data.request.SubmitScoresRequest
import com.taptap.sdk.leaderboard.data.response.SubmitScoresResponse
import com.taptap.sdk.login.TapTapLogin

object TapTapLeaderboard {
    private val best = mutableMapOf<Pair<String, String>, Long>()
    var callback: TapTapLeaderboardCallback? = null
        private set
    var shareCallback: TapTapLeaderboardShareCallback? = null
        private set
    /** The activity, leaderboard id and collection of the page last opened. */
    var opened: Triple<Activity, String, String>? = null
        private set

    fun registerLeaderboardCallback(callback: TapTapLeaderboardCallback) {
        this.callback = callback
    }

    fun setShareCallback(callback: TapTapLeaderboardShareCallback) {
        shareCallback = callback
    }

    fun submitScores(
        scores: List<SubmitScoresRequest.ScoreItem>,
        callback: TapTapLeaderboardResponseCallback<SubmitScoresResponse>,
    ) {
        val openId = TapTapLogin.getCurrentTapAccount()?.openId ?: return callback.onFailure(401, "未登录")
        val response = scores.map {
            val key = openId to it.leaderboardId
            val kept = maxOf(best[key] ?: it.score, it.score)
            best[key] = kept
            SubmitScoresRequest.ScoreItem(it.leaderboardId, kept)
        }
        callback.onSuccess(SubmitScoresResponse(response))
    }

    fun openLeaderboard(activity: Activity, leaderboardId: String, collection: String) {
        opened = Triple(activity, leaderboardId, collection)
    }
}
