// Stand-in for the Smaato SDK's rewarded ad delegate (the SDK is not served by a registry; no ad is
// ever held, so there is nothing to show).
package com.smaato.sdk.rewarded.view

class RewardedAdDelegate {
    fun showAd() = Unit

    companion object {
        @JvmStatic
        fun n(target: RewardedAdDelegate) = Unit

        @JvmStatic
        fun r(consumer: com.smaato.sdk.core.util.fi.Consumer<*>?) = Unit

        @JvmStatic
        fun p(consumer: com.smaato.sdk.core.util.fi.Consumer<*>?) = Unit
    }
}
