// Stand-in for TapTap's real-name and anti-addiction service (com.taptap.sdk.compliance).
package com.taptap.sdk.compliance

import android.app.Activity
import com.taptap.sdk.login.TapTapLogin

interface TapTapComplianceCallback {
    fun onComplianceResult(code: Int, extra: Map<String, Any>?)
}

object TapTapCompliance {
    private var callback: TapTapComplianceCallback? = null
    /** The identifier of the running session, or null. */
    var session: String? = null
        private set

    fun registerComplianceCallback(callback: TapTapComplianceCallback) {
        this.callback = callback
    }

    fun startup(activity: Activity, userIdentifier: String) {
        val verified = userIdentifier.isNotEmpty() && userIdentifier == TapTapLogin.getCurrentTapAccount()?.openId
        if (verified) session = userIdentifier
        // 500: the player may play; 1200: the identifier is not the signed-in account's
        callback?.onComplianceResult(if (verified) 500 else 1200, null)
    }

    /** The player's choice to switch account, which only the compliance window offers. */
    fun switchAccount() {
        callback?.onComplianceResult(1001, null)
    }

    fun exit() {
        session = null
    }
}
