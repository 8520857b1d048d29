// Stand-in for the Smaato SDK's web-view DI layer (the SDK is not served by a registry): the registrations
// app/ads/callbacks/ErrorConsumer and ads/callbacks/LifecycleActionConsumer hand the registry to; its body is not in the tree: the call does nothing.
package com.smaato.sdk.core.webview

import com.smaato.sdk.core.di.DiRegistry

class DiWebViewLayer {
    companion object {
        @JvmStatic
        fun a(registry: DiRegistry) = Unit

        @JvmStatic
        fun b(registry: DiRegistry) = Unit
    }
}
