/*
 * Shows an ad banner inside a container the caller supplies and reports that container's size as
 * it changes. `show` runs on `mainDispatcher`: it keeps the container through a weak reference and
 * takes its single `FrameLayout` child as the content root. It then gives the caller a flow of
 * size updates and asks the subclass to attach the banner, with a listener that forwards clicks to
 * `onClick`. `hide` asks the subclass to detach on the same dispatcher. The size flow registers a
 * `LayoutChangeListener` that measures through `getBoundingBox` and is removed when collection
 * ends.
 */
package inventory.banner

import adapter.AdAdapter
import app.adapter.AdUnitsEventListener
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ixtenix.felis.inventory.banner.Banner
import com.ixtenix.inventory.api.core.AdUnits
import app.ads.EnvironmentInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import app.init.LoggerHolder
import org.slf4j.MarkerFactory
import java.lang.ref.WeakReference

abstract class BannerBase(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    val adUnits: AdAdapter?,
    protected val environmentInfo: EnvironmentInfo
) : Banner {
    /**
     * Called from `show` only when `adUnits` is non-null, with the content root and a listener
     * that reacts only to clicks.
     */
    abstract fun attachBanner(
        adUnits: AdAdapter,
        container: ViewGroup,
        listener: AdUnitsEventListener
    ): Unit?

    abstract fun detachBanner(adUnits: AdAdapter): Unit?

    private var containerRef: WeakReference<ViewGroup>? = null

    override fun show(
        container: ViewGroup,
        sizeUpdate: (Flow<Pair<Int, Int>>?) -> Unit,
        onClick: () -> Unit
    ) {
        scope.launch(mainDispatcher) {
            // Passing the same container again keeps the existing reference rather than wrapping
            // it anew.
            if (this@BannerBase.container != container) {
                containerRef = WeakReference(container)
            }

            // A content root exists only when the container has exactly one child and that child
            // is a `FrameLayout`. With zero children, two or more, or a non-`FrameLayout` child,
            // the result is null and nothing is attached.
            val contentRoot = this@BannerBase.container?.let { viewContainer ->
                if (viewContainer.childCount == 1) {
                    viewContainer.getChildAt(0) as? FrameLayout
                } else {
                    null
                }
            }
            if (contentRoot == null) {
                // Logger and "Inventory" marker are looked up; no message is written
                LoggerHolder.getLogger()
                MarkerFactory.getMarker("Inventory")
            }

            // Runs even when there is no content root, and passes null when the container has been
            // collected.
            sizeUpdate(this@BannerBase.container?.layoutChangesFlow())

            if (contentRoot != null) {
                LoggerHolder.getLogger()
                MarkerFactory.getMarker("Inventory")
                // With a null `adUnits` nothing is attached, though the size flow was already
                // handed out.
                adUnits?.let { adapter ->
                    attachBanner(adapter, contentRoot, object : AdUnitsEventListener {
                        override fun onAdShown(adUnits: AdUnits) {
                        }

                        // The click callback fires `onClick` on every click, whichever provider
                        // reports it.
                        override fun onAdClicked(adUnits: AdUnits, adProviderId: String) {
                            onClick()
                        }

                        override fun onAdProviderStarted(adUnits: AdUnits, adProviderId: String) {
                        }

                        override fun onAdProviderCompleted(adUnits: AdUnits, adProviderId: String, result: Boolean) {
                        }

                        override fun onAdProviderFailed(adUnits: AdUnits, adProviderId: String, error: String) {
                        }

                        override fun onAdProviderParameters(
                            adUnits: AdUnits,
                            adProviderId: String,
                            parameters: Map<String, String>
                        ) {
                        }

                        override fun onAdProviderFinished(adUnits: AdUnits, adProviderId: String) {
                        }
                    })
                }
            }
        }
    }

    /**
     * Reads through the weak reference on each access, so two reads can differ after garbage
     * collection.
     */
    val container: ViewGroup? get() = containerRef?.get()

    override fun hide() {
        scope.launch(mainDispatcher) {
            // Posted to the same dispatcher as `show`, so it runs after any attach already queued
            // there.
            adUnits?.let { adapter -> detachBanner(adapter) }
        }
    }

    /**
     * A view at screen (10, 20) with width 0 and height 50 on a 1080-wide display yields Rect(10,
     * 20, 1090, 70). A zero width falls back to the display width.
     */
    internal fun View.getBoundingBox(): Rect {
        val locationOnScreen = IntArray(2)
        getLocationOnScreen(locationOnScreen)
        val left = locationOnScreen[0]
        val top = locationOnScreen[1]
        val right = left + (if (width == 0) environmentInfo.deviceInfo.display.width else width)
        return Rect(left, top, right, top + height)
    }

    /**
     * The flow is cold: the listener is added only when collection starts and is removed in
     * `awaitClose` once the collector cancels.
     */
    private fun View.layoutChangesFlow(): Flow<Pair<Int, Int>> = channelFlow {
        val layoutChangeListener = LayoutChangeListener(this@BannerBase, this)
        this@layoutChangesFlow.addOnLayoutChangeListener(layoutChangeListener)
        awaitClose { this@layoutChangesFlow.removeOnLayoutChangeListener(layoutChangeListener) }
    }
}
