// Stand-in for the Smaato SDK's in-app browser model (the SDK is not served by a registry): the callback
// its errors are passed to.
package com.smaato.sdk.core.browser

class BrowserModel {
    interface Callback {
        fun onGeneralError(errorCode: Int, errorMessage: String?, errorDetail: String?)
    }
}
