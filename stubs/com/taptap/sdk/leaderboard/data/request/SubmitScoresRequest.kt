// Stand-in for the TapTap SDK's leaderboard request data (com.taptap.sdk.leaderboard.data.request).
package com.taptap.sdk.leaderboard.data.request

class SubmitScoresRequest {
    data class ScoreItem(val leaderboardId: String, val score: Long)
}
