/*
 * Renders an MRAID ad for a listener. showContent builds a web view from the markup and reports it
 * ready; createView then either returns that web view inline, registering for host lifecycle
 * callbacks, or for the interstitial format launches a fullscreen activity with the markup. Events
 * from both paths arrive as result codes through one receiver and become listener calls. An EXPAND
 * event moves the ad onto the interstitial path, and dispose releases both kept web views.
 */
package mraid

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ads.callbacks.ActivityViewProvider
import app.ads.callbacks.AdEventListener
import app.renderer.common.TrackingEvent
import app.renderer.common.toErrorPair
import com.ixtenix.inventory.renderer2.common.FullscreenRendererActivity
import com.ixtenix.inventory.renderer2.common.RendererResultReceiver
import com.ixtenix.inventory.renderer2.common.RendererSettings
import kotlinx.coroutines.CoroutineScope

class MraidRenderer(
  private val scope: CoroutineScope,
  private var type: AdFormat2,
  private val settings: RendererSettings,
  private val listener: AdEventListener
) : ActivityViewProvider, DefaultLifecycleObserver {

  /**
   * Sets the starting view state of every web view showContent builds, so after an expansion new
   * web views start expanded.
   */
  private var state = ViewState.DEFAULT
  private var renderer: MraidWebView? = null
  private var inlineRenderer: MraidWebView? = null

  /**
   * Error code and message are taken from the bundle only when data is present; otherwise both are
   * null.
   */
  private val resultReceiver = RendererResultReceiver { code, data: Bundle? ->
    val errorPair = data?.toErrorPair()
    val result = TrackingEvent.fromCode(code, errorPair?.first, errorPair?.second)
    when (result) {
      TrackingEvent.LOADED -> listener.onReady()
      TrackingEvent.SHOWN -> listener.onShown()
      TrackingEvent.CLICKED -> listener.onClicked()
      TrackingEvent.COMPLETED -> listener.onCompleted()
      TrackingEvent.CLOSED -> listener.onClosed()
      TrackingEvent.SHOW_FAILED -> listener.onMessage("Error code: ${result.errorCode}, message: ${result.errorMessage}")
      TrackingEvent.LOAD_FAILED -> listener.onFailed("Error code: ${result.errorCode}, message: ${result.errorMessage}")
      // The type switch makes the following createView launch the fullscreen activity instead of
      // returning an inline view.
      TrackingEvent.EXPAND -> {
        state = ViewState.EXPANDED
        type = AdFormat2.INTERSTITIAL
        renderer?.activity?.let {
          val previous = renderer
          // Rebuilds the current renderer from the same markup, with an empty string if there is
          // none, which also fires onReady again.
          showContent(it, previous?.html ?: "")
          // The inline renderer stays on screen under the expanded ad and is released at dispose;
          // one that an earlier expansion made shows nothing and is released now.
          if (inlineRenderer == null) inlineRenderer = previous else previous?.cleanup()
          createView(it)
        }
      }

      else -> {}
    }
  }

  // host lifecycle callback, pauses the web view
  override fun P(owner: LifecycleOwner) {
    renderer?.onPause()
  }

  // host lifecycle callback, resumes the web view
  override fun K0(owner: LifecycleOwner) {
    renderer?.onResume()
  }

  override fun dispose() {
    inlineRenderer?.cleanup()
    inlineRenderer = null
    renderer?.cleanup()
    renderer = null
  }

  /**
   * The interstitial path needs showContent to have run first, because renderer is dereferenced
   * with !!; the inline path returns null in that case.
   */
  override fun createView(parentActivity: Activity): View? {
    return if (type == AdFormat2.INTERSTITIAL) {
      FullscreenRendererActivity.launch(
          parentActivity,
          renderer!!.html,
          resultReceiver,
          settings
      )
      null
    } else {
      val lifeCycle = (parentActivity as? LifecycleOwner)?.lifecycle
      lifeCycle?.a(this@MraidRenderer)
      renderer?.let {
        it.loadHtml()
        it.webView
      }
    }
  }

  override fun showContent(parentActivity: Activity, content: String) {
    // The previous renderer is not released here; the EXPAND branch keeps or releases it.
    renderer = MraidWebView(parentActivity, content, state, scope, resultReceiver, settings)
    listener.onReady()
  }
}
