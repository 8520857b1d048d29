/*
 * Adapts an MRAID web view to the fullscreen ad interface that the renderer activity drives. start
 * moves the lazily created web view to the front of the activity's view_layout container, loads
 * its HTML and passes the close-button delay to the listener. attach and onPause resume or pause
 * the web view and set the visible flag that isReady reports. show and finish both send the same
 * code through the callback sender, clean up the web view and finish the activity; finish first
 * sends a further code when the tag is closeable. A non-closeable ad may finish at once, while a
 * closeable one waits for closeRequested.
 */
package mraid

import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleCoroutineScope
import app.callbacks3.CallbackDispatcher
import app.fullscreen2.FullscreenAd2
import app.fullscreen2.removeFromParent
import ads.admob.IndexedTask
import ads.admob.LazyFactory
import app.fullscreen2.CallbackSender
import ads.admob.SwitchSupplier
import app.obstructions.MraidWebViewFactory
import com.ixtenix.inventory.renderer.common.AdTag
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.talkingtomtimerush.R
import pt.ViewFinisher

internal class FullscreenAdController(
    internal val adTag: AdTag,
    owner: LifecycleCoroutineScope,
    val activity: FullscreenRendererActivity,
    private val listener: CallbackDispatcher
) : FullscreenAd2 {
    /**
     * The result receiver the ad tag carries (set when the activity was started), read on first
     * use; a tag without one fails with a ConfigurationException.
     */
    @Suppress("UNCHECKED_CAST")
    private val stateMachine = lazy(LazyFactory(this, 8) as () -> CallbackSender)

    val controller: MraidWebView by lazy(MraidWebViewFactory(1, this, owner))

    override fun getSkipCountdown(): Int = R.layout.navidad_view_layout

    /**
     * Read once at construction, whereas finish and canFinish read the tag's setting each time.
     */
    private val canClose = adTag.settings.closeable

    var closeRequested = false

    /**
     * Starts true, so isReady reports ready before any attach or pause.
     */
    private var visible = true

    override fun isReady(): Boolean {
        return visible
    }

    override fun show() {
        stateMachine.value.send(6, null)
        controller.cleanup()
        activity.finish()
    }

    override fun attach(activity: FullscreenRendererActivity) {
        controller.onResume()
        visible = true
    }

    override fun isCloseable() = canClose

    override fun finish() {
        if (adTag.settings.closeable) {
            stateMachine.value.send(5, null)
        }
        stateMachine.value.send(6, null)
        controller.cleanup()
        activity.finish()
    }

    override fun canFinish() = if (adTag.settings.closeable) {
        closeRequested
    } else true

    override fun onPause() {
        controller.onPause()
        visible = false
    }

    override fun start() {
        // Android refuses to add a view that already has a parent, so the web view is detached
        // from any earlier container first.
        controller.webView.removeFromParent()
        // If the container is missing, the HTML isn't loaded and the listener isn't called, but
        // the web view's tag and listeners below are still set.
        activity.findViewById<RelativeLayout>(R.id.view_layout)?.let { container ->
            container.addView(controller.webView, 0)
            controller.loadHtml()
            listener(adTag.settings.showCloseButtonAfter)
        }
        // The page's close command (which sends 6 itself) ends the ad through the web view's tag, as the close button does.
        controller.webView.tag = ViewFinisher { controller.cleanup(); activity.finish() }
        controller.listener = IndexedTask(this, 8)
        controller.adListener = SwitchSupplier(this, 9)
    }
}
