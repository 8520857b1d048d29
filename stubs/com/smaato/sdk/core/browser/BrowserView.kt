// Stand-in for the Smaato SDK's browser screen and its DI layer (the SDK is not served by a registry): the
// close that ads/callbacks/ViewActionConsumer2 asks of the screen and the registration
// ads/callbacks/RegistryConsumer hands the registry to; their bodies are not in the tree: each call does nothing.
package com.smaato.sdk.core.browser

import com.smaato.sdk.core.di.DiRegistry

interface BrowserView {
    fun closeBrowser()
}

class DiBrowserLayer {
    companion object {
        @JvmStatic
        fun e(registry: DiRegistry) = Unit
    }
}
