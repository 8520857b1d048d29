// Stand-in for the ironSource ad-quality SDK's entry point: one shared instance that watches no
// ads and reports nothing.
package com.ironsource.adqualitysdk.sdk

class IronSourceAdQuality private constructor() {
    companion object {
        private val instance = IronSourceAdQuality()

        @JvmStatic
        fun getInstance(): IronSourceAdQuality = instance
    }
}
