// Stand-in for the TapTap SDK's core (com.taptap.sdk.core): keeps the context and options it is initialised with.
package com.taptap.sdk.core

import android.content.Context

enum class TapTapLanguage { ZH_HANS }

class TapTapSdkOptions(
    val clientId: String,
    val clientToken: String,
    val region: Int,
    val preferredLanguage: TapTapLanguage,
) {
    var enableLog = true
}

object TapTapSdk {
    var context: Context? = null
        private set
    var options: TapTapSdkOptions? = null
        private set

    fun init(context: Context, options: TapTapSdkOptions, vararg moduleOptions: Any) {
        this.context = context
        this.options = options
    }
}
