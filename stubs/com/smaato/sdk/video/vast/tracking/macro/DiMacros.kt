// Stand-in for the Smaato video SDK's macro DI layer (the SDK is not served by a registry): the registration
// ads/callbacks/BrowserActionConsumer hands the registry to; its body is not in the tree: the call does nothing.
package com.smaato.sdk.video.vast.tracking.macro

import com.smaato.sdk.core.di.DiRegistry

class DiMacros {
    companion object {
        @JvmStatic
        fun c(registry: DiRegistry) = Unit
    }
}
