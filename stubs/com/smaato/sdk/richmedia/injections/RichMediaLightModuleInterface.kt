// Stand-in for the Smaato rich media SDK's DI module (the SDK is not served by a registry): the registrations
// ads/callbacks/RegistryConsumer and app/ads/callbacks/CallbackConsumer hand the registry to; its body is not in the tree: the call does nothing.
package com.smaato.sdk.richmedia.injections

import com.smaato.sdk.core.di.DiRegistry

class RichMediaLightModuleInterface {
    companion object {
        @JvmStatic
        fun p(registry: DiRegistry) = Unit

        @JvmStatic
        fun u(registry: DiRegistry) = Unit
    }
}
