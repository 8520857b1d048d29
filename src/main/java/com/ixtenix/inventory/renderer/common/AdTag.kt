package com.ixtenix.inventory.renderer.common

import android.view.View
import com.ixtenix.inventory.renderer2.common.RendererSettings
import mraid.MraidWebView
import vast.VastController

/**
 * What the full-screen renderer activity shows, with the settings it plays it by: an MRAID or
 * HTML web view, a VAST video, or a native ad's view.
 */
sealed class AdTag(val settings: RendererSettings) {
    class Mraid(val ad: MraidWebView, settings: RendererSettings) : AdTag(settings)
    class Html(val ad: MraidWebView, settings: RendererSettings) : AdTag(settings)
    class Vast(val ad: VastController, settings: RendererSettings) : AdTag(settings)
    class Native(val view: View, settings: RendererSettings) : AdTag(settings)

    companion object {
        /** The MRAID renderer's name for its tag. */
        fun Config(ad: MraidWebView, settings: RendererSettings): AdTag = Mraid(ad, settings)
    }
}

/** The view model keeps the tag it shows as its renderer. */
typealias FullscreenRenderer = AdTag
