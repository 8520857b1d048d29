// Stand-in for the Smaato SDK's common MVVM DI module (the SDK is not served by a registry): the registration
// ads/callbacks/BrowserActionConsumer hands the registry to; its body is not in the tree: the call does nothing.
package com.smaato.sdk.core.mvvm.injections

import com.smaato.sdk.core.di.DiRegistry

class MvvmCommonInterface {
    companion object {
        @JvmStatic
        fun a(registry: DiRegistry) = Unit
    }
}
