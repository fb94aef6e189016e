// Stand-in for the TapTap SDK's compliance options (com.taptap.sdk.compliance.option).
package com.taptap.sdk.compliance.option

class TapTapComplianceOptions(val showSwitchAccount: Boolean, val useAgeRange: Boolean)
