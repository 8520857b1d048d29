// Stand-in for the Smaato SDK's ad view model (the SDK is not served by a registry).
package com.smaato.sdk.core.mvvm.viewmodel

open class SmaatoSdkViewModel {
    open fun onAdExpired() = Unit
}
