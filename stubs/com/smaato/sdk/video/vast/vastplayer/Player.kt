// Stand-in for internal classes of the Smaato video (VAST) SDK that the app's merged lambda classes call or
// implement (the SDK is not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.smaato.sdk.video.vast.vastplayer

import com.smaato.sdk.core.di.DiRegistry
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView
import java.lang.ref.WeakReference

class VastVideoPlayerPresenter {
    @JvmField
    val vastVideoPlayerViewReference: WeakReference<Any?> = WeakReference(null)

    fun onClickSuccess() = Unit

    class b(@JvmField val `this$0`: VastVideoPlayerPresenter)

    class c(@JvmField val `this$0`: VastVideoPlayerPresenter)

    companion object {
        @JvmStatic
        fun releasePlayerView(view: VastVideoAdPlayerView) = Unit
    }
}

// The player's holder (obfuscated b_2) whose items ads/callbacks/VideoActionConsumer clears, and its video player,
// whose sound ads/callbacks/LifecycleActionConsumer turns off and on.
class b_2 {
    @JvmField
    val g: MutableList<Any?> = mutableListOf()

    @JvmField
    val a: VideoPlayer = VideoPlayer()

    interface a_2 {
        fun onVideoCompleted()

        fun onVideoPaused()

        fun f(delayMs: Int)
    }
}

// A video player's sound: it keeps the volume it is set to (full at first).
class VideoPlayer {
    private var volume = 1.0f

    fun getCurrentVolume(): Float = volume

    fun setVolume(value: Float) {
        volume = value
    }
}

// The host's player callback ActivityHolder tells of a video event.
class VastPlayerHost {
    interface VastPlayerCallback {
        fun onVideoEvent()
    }
}

class VideoPlayerView {
    companion object {
        @JvmStatic
        fun g(view: VideoPlayerView) = Unit

        @JvmStatic
        fun m(view: VideoPlayerView) = Unit

        @JvmStatic
        fun o(view: VideoPlayerView, flag: Boolean) = Unit
    }
}

class DiPlayerLayer {
    companion object {
        @JvmStatic
        fun b(registry: DiRegistry) = Unit

        @JvmStatic
        fun g(registry: DiRegistry) = Unit

        @JvmStatic
        fun s(registry: DiRegistry) = Unit

        @JvmStatic
        fun y(registry: DiRegistry) = Unit

        @JvmStatic
        fun f(registry: DiRegistry) = Unit

        @JvmStatic
        fun k(registry: DiRegistry) = Unit

        @JvmStatic
        fun w(registry: DiRegistry) = Unit
    }
}
