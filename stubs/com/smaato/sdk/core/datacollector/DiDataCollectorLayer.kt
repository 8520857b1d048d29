// Stand-in for the Smaato SDK's data-collector DI layer (the SDK is not served by a registry): the registration
// ads/callbacks/LifecycleActionConsumer hands the registry to; its body is not in the tree: the call does nothing.
package com.smaato.sdk.core.datacollector

import com.smaato.sdk.core.di.DiRegistry

class DiDataCollectorLayer {
    companion object {
        @JvmStatic
        fun h(registry: DiRegistry) = Unit
    }
}
