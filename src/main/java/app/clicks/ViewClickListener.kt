/*
 * Dispatches a click to one of five behaviours picked by the action number given at construction,
 * casting the untyped target to the type that behaviour needs; a target that does not match its
 * action throws ClassCastException when clicked.
 */
package app.clicks

import android.view.View
import com.chartboost.sdk.impl.wj_2
import com.jwplayer.ui.views.CenterControlsView
import com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView

class ViewClickListener(
    val target: Any,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val target = target
        when (action) {
            0 -> {
                val controls = (target as CenterControlsView).r
                val index = controls.currentIndex
                // Only advances when a later item exists: with itemCount 3, index 2 is the last,
                // so the click does nothing.
                if (index < controls.itemCount - 1) {
                    controls.playlistNavigator.playItemAt(index + 1)
                }
            }
            1 -> wj_2.a(target as wj_2, view)
            2 -> (target as () -> Unit).invoke()
            3 -> VideoPlayerView.d(target as VideoPlayerView, view)
            else -> {
                val browser = target as MraidInternalBrowser
                if (browser.webView.canGoForward()) {
                    browser.webView.goForward()
                }
            }
        }
    }
}
