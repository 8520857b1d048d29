// Stand-in for internal classes of the Smaato SDK that the app's merged lambda classes call or
// implement (the SDK is not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.smaato.sdk.core.mvvm.view

class ViewVisibilityObserver {
    fun finishObserving() = Unit

    companion object { @JvmStatic fun b(observer: ViewVisibilityObserver) = Unit }
}
