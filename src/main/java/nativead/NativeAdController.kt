package nativead

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.fullscreen2.FullscreenAd2
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.talkingtomtimerush.R

/**
 * A native ad's full-screen content: the ad's own view under the activity's controls. It may be
 * closed at any time, once [showCloseButton] has brought up the close button.
 */
internal class NativeAdController(
    private val view: View,
    private val activity: FullscreenRendererActivity,
    private val showCloseButton: () -> Unit
) : FullscreenAd2 {

    private var visible = true

    override fun getSkipCountdown(): Int = R.layout.navidad_view_layout

    override fun start() {
        (view.parent as? ViewGroup)?.removeView(view)
        activity.findViewById<RelativeLayout>(R.id.view_layout)?.let { container ->
            // Index 0 keeps the controls on top.
            container.addView(view, 0)
            showCloseButton()
        }
    }

    override fun attach(activity: FullscreenRendererActivity) {
        visible = true
    }

    override fun isReady() = visible

    override fun onPause() {
        visible = false
    }

    override fun isCloseable() = true

    override fun canFinish() = true

    override fun finish() {
        activity.callbackSender.send(6, null)
        activity.finish()
    }

    override fun show() = finish()
}
