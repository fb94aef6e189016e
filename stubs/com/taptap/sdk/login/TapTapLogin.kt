// Stand-in for TapTap's sign-in (com.taptap.sdk.login). Its login page can't show here: loginPageAnswer holds the
// answer the page would give, set by a caller's own call: an account that approves, a failure, or null (page closed).
package com.taptap.sdk.login

import android.app.Activity
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException

class TapTapAccount(val openId: String, val name: String)

object TapTapLogin {
    var loginPageAnswer: Result<TapTapAccount>? = null
    private var current: TapTapAccount? = null

    fun loginWithScopes(activity: Activity, scopes: Array<String>, callback: TapTapCallback<TapTapAccount>) {
        val answer = loginPageAnswer ?: return callback.onCancel()
        answer.onSuccess {
            current = it
            callback.onSuccess(it)
        }.onFailure { callback.onFail(it as? TapTapException ?: TapTapException(it.message)) }
    }

    fun getCurrentTapAccount(): TapTapAccount? = current

    fun logout() {
        current = null
    }
}
