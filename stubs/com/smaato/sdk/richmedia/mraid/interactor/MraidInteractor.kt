// Stand-in for internal classes of the Smaato rich media SDK that the app's merged lambda classes call or
// implement (the SDK is not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.smaato.sdk.richmedia.mraid.interactor

class MraidInteractor {
    fun handleVisibilityParamsCheck() = Unit

    interface Callback

    companion object {
        @JvmStatic
        fun D(value: String?, callback: Callback) = Unit
    }
}
