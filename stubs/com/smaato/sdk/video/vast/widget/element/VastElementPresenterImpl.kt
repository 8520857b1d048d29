// Stand-in for internal classes of the Smaato video (VAST) SDK that the app's merged lambda classes call or
// implement (the SDK is not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.smaato.sdk.video.vast.widget.element

class VastElementPresenterImpl {
    companion object {
        @JvmStatic
        fun c(presenter: VastElementPresenterImpl) = Unit

        @JvmStatic
        fun c(value: String?, listener: VastElementPresenter.Listener) = Unit
    }
}

interface VastElementPresenter {
    fun onRenderProcessGone()

    fun onContentStartedToLoad()

    fun detachView()

    fun onContentLoaded()

    interface Listener {
        fun onVastElementRendered()
    }
}
