// Stand-in for the TapTap SDK's leaderboard response data (com.taptap.sdk.leaderboard.data.response).
package com.taptap.sdk.leaderboard.data.response

import com.taptap.sdk.leaderboard.data.request.SubmitScoresRequest

/** The best score kept for each submitted leaderboard. */
data class SubmitScoresResponse(val scores: List<SubmitScoresRequest.ScoreItem>)
