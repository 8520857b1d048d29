// Stand-in for the Smaato SDK's ad view model (the SDK is not served by a registry), with the outlined helper
// ads/callbacks/ViewActionConsumer calls; its body is not in the tree: the call does nothing.
package com.smaato.sdk.core.mvvm.viewmodel

open class SmaatoSdkViewModel {
    open fun onAdExpired() = Unit

    companion object {
        @JvmStatic
        fun a(consumer: com.smaato.sdk.core.util.fi.Consumer<*>) = Unit
    }
}
