// Stand-in for the Smaato video SDK's DI module (the SDK is not served by a registry): the outlined
// registrations ads/callbacks/VideoActionConsumer, MraidDispatchConsumer, RegistryConsumer, app/ads/callbacks/CallbackConsumer, app/di/SdkObjectConsumer and
// com/smaato/sdk/core/lifecycle/ActivityHolder hand the
// SDK's registry to; their bodies are not in the tree: each call does nothing.
package com.smaato.sdk.video.framework

import com.smaato.sdk.core.di.DiRegistry

class VideoModuleInterface {
    companion object {
        @JvmStatic
        fun H(registry: DiRegistry) = Unit

        @JvmStatic
        fun registerFactories(registry: DiRegistry) = Unit

        @JvmStatic
        fun y(registry: DiRegistry) = Unit

        @JvmStatic
        fun O(registry: DiRegistry) = Unit

        @JvmStatic
        fun D(registry: DiRegistry) = Unit

        @JvmStatic
        fun c(registry: DiRegistry) = Unit
    }
}
