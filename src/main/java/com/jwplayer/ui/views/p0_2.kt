/*
 * One click listener for several screens: the action code picks which type the stored target is
 * cast to and which of its handlers runs, so a target of the wrong type throws ClassCastException
 * on click.
 */
package com.jwplayer.ui.views

import android.view.View
import com.jwplayer.ui.views.a.c_2
import com.ixtenix.felis.videogallery.jw.ui.screen.playlist.PlaylistFragment
import com.ixtenix.inventory.renderer.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView
import tv.superawesome.sdk.publisher.SAVideoActivity

class p0_2(target: Any, action: Int) : View.OnClickListener {
    @JvmField
    val b: Int = action

    @JvmField
    val c: Any = target

    override fun onClick(view: View?) {
        when (b) {
            0 -> MenuView.n(c as MenuView, view)
            1 -> c_2.d(c as c_2, view)
            2 -> (c as PlaylistFragment).handleClick()
            // Goes back only when the web view has history; otherwise the click is ignored.
            3 -> (c as MraidInternalBrowser).run { if (webView.canGoBack()) webView.goBack() }
            4 -> VideoPlayerView.j(c as VideoPlayerView, view)
            else -> (c as SAVideoActivity).run { e(!f.isMuted()) }
        }
    }
}
