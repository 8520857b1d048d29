// Stand-in for the Smaato SDK's browser screen and its DI layer (the SDK is not served by a registry): the
// close and the redirect to another app that the app's merged consumers ask of the screen and the registration
// ads/callbacks/RegistryConsumer hands the registry to; their bodies are not in the tree: each call does nothing.
package com.smaato.sdk.core.browser

import com.smaato.sdk.core.di.DiRegistry

interface BrowserView {
    fun closeBrowser()

    fun redirectToExternalApp(intent: android.content.Intent)
}

class DiBrowserLayer {
    companion object {
        @JvmStatic
        fun e(registry: DiRegistry) = Unit
    }
}
