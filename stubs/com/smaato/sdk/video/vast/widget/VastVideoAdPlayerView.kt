// Stand-in for internal classes of the Smaato video (VAST) SDK that the app's merged lambda classes call or
// implement (the SDK is not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.smaato.sdk.video.vast.widget

class VastVideoAdPlayerView {
    fun showProgressIndicator(show: Boolean) = Unit

    companion object {
        @JvmStatic
        fun b(view: VastVideoAdPlayerView) = Unit

        @JvmStatic
        fun d(view: VastVideoAdPlayerView) = Unit

        @JvmStatic
        fun a(view: com.smaato.sdk.video.vast.vastplayer.VideoPlayerView) = Unit
    }
}
