/*
 * Renders MRAID HTML either inline or as an interstitial. load records the activity weakly,
 * creates the primary web view with the current view state, and then either preloads the HTML or
 * reports loaded straight away. show chooses its path by placement type and view state. An
 * expanded interstitial gets a second web view opened full screen, and a plain interstitial opens
 * the renderer activity with the primary web view. Any other placement registers for lifecycle
 * callbacks and returns the web view for the caller to embed. Both web views share the scope, the
 * callback sender and the settings. Resume and pause go to whichever web views exist, and destroy
 * cleans up and drops both.
 */
package mraid

import android.app.Activity
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import ads2.AdCallbackHandler
import app.fullscreen2.CallbackSender
import com.ixtenix.inventory.renderer.common.AdTag
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.inventory.renderer2.common.RendererSettings
import com.ixtenix.inventory.renderer.legacy.O7InventoryRendererListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class MraidInventoryRenderer(
    internal val scope: CoroutineScope,
    internal var placementType: PlacementType2,
    private val settings: RendererSettings,
    internal val listener: O7InventoryRendererListener
) : Renderer, DefaultLifecycleObserver {

    /**
     * Set by load; the expanded web view below is set only by showExpanded.
     */
    private var currentRenderer: MraidWebView? = null
    private var expandedRenderer: MraidWebView? = null

    /**
     * Each new web view receives this state when it is created, so changing it later doesn't
     * affect web views that already exist.
     */
    internal var viewState = ViewState.DEFAULT

    /** The activity the ad was loaded in, where an expand request shows the expanded view. */
    internal var activityHolder: ActivityHolder? = null

    /**
     * One callback sender is shared by every web view and handed to the renderer activity as its
     * renderer.
     */
    private val renderLock = CallbackSender(AdCallbackHandler(this, 1))

    override fun destroy() {
        currentRenderer?.cleanup()
        expandedRenderer?.cleanup()
        currentRenderer = null
        expandedRenderer = null
    }

    override fun load(activity: Activity, htmlContent: String) {
        activityHolder = ActivityHolder(activity)
        currentRenderer = MraidWebView(activity, htmlContent, viewState, scope, renderLock, settings)
        when (settings.preloadHtml) {
            // When preloading, this method doesn't report loaded itself.
            true -> currentRenderer?.loadHtml()
            else -> listener.onLoaded()
        }
    }

    /**
     * The interstitial paths return null; only the inline path returns a view.
     */
    override fun show(activity: Activity): View? {
        return when {
            // An expanded interstitial gets its own web view with the current HTML
            placementType == PlacementType2.INTERSTITIAL && viewState == ViewState.EXPANDED -> {
                showExpanded(activity)
                null
            }
            placementType == PlacementType2.INTERSTITIAL -> {
                currentRenderer?.run {
                    FullscreenRendererActivity.start(
                        activity = activity,
                        config = AdTag.Config(this, settings),
                        renderer = renderLock
                    )
                }
                // onShown is launched on Main in each web view's scope, so it runs after show has
                // returned, not inline.
                currentRenderer?.let { it.scope.launch(Dispatchers.Main) { it.onShown() } }
                expandedRenderer?.let { it.scope.launch(Dispatchers.Main) { it.onShown() } }
                listener.onShown()
                null
            }
            else -> {
                (activity as? LifecycleOwner)?.lifecycle?.addObserver(this)
                currentRenderer?.let { it.scope.launch(Dispatchers.Main) { it.onShown() } }
                expandedRenderer?.let { it.scope.launch(Dispatchers.Main) { it.onShown() } }
                listener.onShown()
                currentRenderer?.run {
                    loadHtml()
                    webView
                }
            }
        }
    }

    /** An expanded interstitial gets its own web view with the current HTML, shown full screen. */
    fun showExpanded(activity: Activity) {
        expandedRenderer = MraidWebView(
            activity,
            currentRenderer?.html ?: "",
            viewState,
            scope,
            renderLock,
            settings
        )
        FullscreenRendererActivity.start(
            activity = activity,
            config = AdTag.Config(expandedRenderer!!, settings),
            renderer = renderLock
        )
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    /**
     * Reached only for inline placements, since the observer is registered only on that path of
     * show.
     */
    override fun onResume(owner: LifecycleOwner) {
        currentRenderer?.onResume()
        expandedRenderer?.onResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        currentRenderer?.onPause()
        expandedRenderer?.onPause()
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    /** Holds the activity weakly, so a renderer kept after its activity is gone doesn't keep it alive. */
    class ActivityHolder(activity: Activity) {
        private val ref = WeakReference(activity)
        val activity: Activity? get() = ref.get()
    }
}
