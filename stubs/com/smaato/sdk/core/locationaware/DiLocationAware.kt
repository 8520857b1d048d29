// Stand-in for the Smaato SDK's location DI layer (the SDK is not served by a registry): the registration
// ads/callbacks/ViewActionConsumer2 hands the registry to; its body is not in the tree: the call does nothing.
package com.smaato.sdk.core.locationaware

import com.smaato.sdk.core.di.DiRegistry

class DiLocationAware {
    companion object {
        @JvmStatic
        fun d(registry: DiRegistry) = Unit
    }
}
