/*
 * Shows and hides a banner ad inside a host container, and leaves the actual loading and unloading
 * to subclasses. show runs on the main dispatcher and keeps the container only through a weak
 * reference. It takes the container's single FrameLayout child as the ad root and gives the caller
 * a flow of sizes built from layout changes. It then calls loadBanner with a listener that
 * forwards clicks. hide calls unloadBanner on the same dispatcher.
 */
package app.ads8

import ads3.AdUnitEventListener
import ads3.AdsProvider
import app.ads.EnvironmentInfo
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ixtenix.felis.ads.banner.Banner
import com.ixtenix.inventory.api.core.AdUnits
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

abstract class BannerBase(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    internal val adConfig: AdsProvider?,
    private val environmentInfo: EnvironmentInfo,
) : Banner {
    /**
     * Held weakly so this object does not keep the container alive; getContainer returns null once
     * the container has been collected.
     */
    private var containerRef: WeakReference<ViewGroup>? = null

    // Falls back to the device screen width while the view has no width yet.
    internal fun getBoundingBox(view: View): Rect {
        val loc = IntArray(2)
        view.getLocationOnScreen(loc)

        // The box is in screen coordinates. For example, a view at (10, 200) that is 300 by 50
        // gives (10, 200, 310, 250); with width 0 on a screen 1080 wide, the right edge becomes
        // 1090.
        return Rect(
            loc[0],
            loc[1],
            loc[0] +
                if (view.width == 0) {
                    environmentInfo.getDeviceInfo()
                        .getScreenConfig()
                        .width
                } else {
                    view.width
                },
            loc[1] + view.height,
        )
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun View.layoutChangesFlow(): Flow<Pair<Int, Int>> =
        callbackFlow {
            // The listener pushes each usable size into this producer scope.
            val listener = BannerLayoutListener(this@BannerBase, this)
            addOnLayoutChangeListener(listener)

            // Keeps the flow open until the collector cancels, then detaches the listener so the
            // view no longer references it.
            awaitClose { removeOnLayoutChangeListener(listener) }
        }

    override fun show(
        container: ViewGroup,
        sizeUpdate: (layoutChanges: Flow<Pair<Int, Int>>?) -> Unit,
        onClick: () -> Unit,
    ) {
        scope.launch(mainDispatcher) {
            // The reference is only replaced when a different container is passed, so repeated
            // calls with the same container keep the existing one.
            if (getContainer() != container) {
                containerRef = WeakReference(container)
            }

            // Resolves to null unless the container has exactly one child and that child is a
            // FrameLayout; in that case no banner is loaded.
            val providerView =
                getContainer()
                    ?.takeIf { it.childCount == 1 }
                    ?.getChildAt(0) as? FrameLayout

            // The caller gets its flow even when no banner is loaded; the flow is null only if the
            // container has already been collected.
            sizeUpdate(
                getContainer()?.layoutChangesFlow(),
            )

            if (providerView != null && adConfig != null) {
                loadBanner(
                    adProvider = adConfig,
                    root = providerView,
                    showCallback = Callbacks.BannerShowCallback(onClick),
                )
            }
        }
    }

    protected fun getContainer(): ViewGroup? = containerRef?.get()

    override fun hide() {
        // The remembered container is left in place, so a later show with the same container
        // reuses it.
        scope.launch(mainDispatcher) {
            adConfig?.also {
                unloadBanner(it)
            }
        }
    }

    protected abstract fun loadBanner(
        adProvider: AdsProvider,
        root: FrameLayout,
        showCallback: AdUnitEventListener,
    )

    protected abstract fun unloadBanner(adProvider: AdsProvider)

    /** What the subclasses hand the inventory with a banner; a click runs the banner's onClick. */
    object Callbacks {
        internal class BannerShowCallback(
            private val onClicked: () -> Unit,
        ) : AdUnitEventListener {
            override fun onAdRequested(units: AdUnits?) {
                // ignore
            }

            override fun onAdShown(
                units: AdUnits?,
                adProviderId: String,
                parameters: MutableMap<String, String>,
            ) {
                // ignore
            }

            override fun onAdShowFailed(
                units: AdUnits?,
                adProviderId: String,
                message: String?,
            ) {
                // ignore
            }

            /**
             * Only clicks are forwarded; all other ad events are dropped.
             */
            override fun onAdClicked(units: AdUnits?, adProviderId: String) {
                onClicked()
            }

            override fun onAdCompleted(units: AdUnits?, adProviderId: String) {
                // ignore
            }

            override fun onAdDismissed(
                units: AdUnits?,
                adProviderId: String,
                didComplete: Boolean,
            ) {
                // ignore
            }
        }
    }
}
