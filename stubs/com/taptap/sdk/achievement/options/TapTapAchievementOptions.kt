// Stand-in for the TapTap SDK's achievement options (com.taptap.sdk.achievement.options).
package com.taptap.sdk.achievement.options

class TapTapAchievementOptions(val enableToast: Boolean)
