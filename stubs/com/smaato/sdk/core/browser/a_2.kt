// Stand-in for the Smaato SDK's in-app browser presenter (obfuscated a_2; the SDK is not served by a
// registry): the browser model it drives, whose web view the app's merged consumers navigate.
package com.smaato.sdk.core.browser

class a_2 {
    @JvmField
    var b: BrowserModel = BrowserModel()

    @JvmField
    var f: Any? = null
}
