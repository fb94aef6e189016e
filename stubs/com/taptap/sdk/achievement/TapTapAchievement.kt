// Stand-in for TapTap's achievement service (com.taptap.sdk.achievement): its page can't show here.
package com.taptap.sdk.achievement

import com.taptap.sdk.login.TapTapLogin

object TapTapAchievement {
    /** Unlocked achievement ids by openId. */
    val unlocked = mutableMapOf<String, MutableSet<String>>()
    var pagesShown = 0
        private set

    fun unlock(achievementId: String) {
        val openId = TapTapLogin.getCurrentTapAccount()?.openId ?: return
        unlocked.getOrPut(openId) { mutableSetOf() } += achievementId
    }

    fun showAchievements() {
        pagesShown++
    }
}
