// Stand-in for the TapTap SDK's exception type (com.taptap.sdk.kit.internal.exception).
package com.taptap.sdk.kit.internal.exception

class TapTapException(message: String?) : Exception(message)
