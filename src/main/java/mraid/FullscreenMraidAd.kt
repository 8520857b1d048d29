/*
 * Runs a fullscreen MRAID ad inside the host activity. It builds an expanded web view from the
 * markup at construction, attaches and loads it when start is called, and forwards pause and
 * resume to it. On finish it reports result codes, releases the web view and closes the activity.
 */
package mraid

import android.app.Activity
import android.os.ResultReceiver
import android.widget.RelativeLayout
import app.renderer.common.FullscreenController
import com.ixtenix.inventory.renderer2.common.RendererSettings
import com.ixtenix.talkingtomtimerush.R
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope

class FullscreenMraidAd(
    mraidAd: String,
    private val resultReceiver: ResultReceiver,
    scope: CoroutineScope,
    private val activity: Activity,
    private val settings: RendererSettings?,
    private val callback: ((Duration?) -> Unit)?
) : FullscreenController {

  /**
   * Null settings fall back to a default RendererSettings for the web view, but finish and start
   * still read the nullable settings, so they see no reward flag or close delay.
   */
  private val renderer: MraidWebView =
      MraidWebView(
          activity,
          mraidAd,
          ViewState.EXPANDED,
          scope,
          resultReceiver,
          settings ?: RendererSettings()
      )

  override fun getState(): Int = R.layout.navidad_view_layout

  override fun finish() {
    // Rewarded ads send the completion code first, so the receiver sees COMPLETED before CLOSED.
    if (settings?.isRewarded == true) {
      // result code of TrackingEvent.COMPLETED
      resultReceiver.send(5, null)
    }
    // result code of TrackingEvent.CLOSED
    resultReceiver.send(6, null)
    // The web view is released before the activity finishes.
    renderer.cleanup()
    activity.finish()
  }

  override fun setSkipVisible(isVisible: Boolean) {}

  override fun isReady(): Boolean = false

  override fun onPause() {
    renderer.onPause()
  }

  override fun onResume(activity: Activity) {
    renderer.onResume()
  }

  override fun start() {
    val frameLayout: RelativeLayout? = activity.findViewById(R.id.view_layout)
    // Without the layout view nothing is attached or loaded, and the callback is never invoked.
    if (frameLayout != null) {
      // Index 0 places the web view beneath any children the layout already holds.
      frameLayout.addView(renderer.webView, 0)
      renderer.loadHtml()
      callback?.invoke(settings?.showCloseButtonAfter)
    }
  }
}
