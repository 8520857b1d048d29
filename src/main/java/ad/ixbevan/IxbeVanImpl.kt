/*
 * Bridges the IxbeVan interface to a nullable AdAdapter. Load, show and hide each launch a
 * coroutine on the given scope and pass the stored activity to the adapter as host, so each call
 * returns before the adapter runs. Adapter listener callbacks are turned into the caller's
 * lambdas. The only mutable state is the weakly held container from the last show call. When the
 * adapter is null, every call does nothing and no lambda is ever invoked.
 */
package ad.ixbevan

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import app.adapter.AdAdapter
import app.adapter.AdUnitsEventListener
import app.adapter.AdUnitsLifecycleListener
import app.init.LoggerHolder
import com.ixtenix.felis.inventory.ixbevan.IxbeVan
import com.ixtenix.inventory.api.core.AdUnits
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.slf4j.MarkerFactory
import java.lang.ref.WeakReference

internal class IxbeVanImpl
internal constructor(
    private val scope: CoroutineScope,
    private val bubbleLoader: AdAdapter?,
    private val activity: Activity,
) : IxbeVan {

    // Held weakly so this object does not keep the view alive; it is read and replaced only inside
    // show.
    private var bubbleContainer: WeakReference<ViewGroup>? = null

    override fun load(onLoad: () -> Unit, onFail: () -> Unit) {
        scope.launch {
            bubbleLoader?.loadIxbeVan(
                host = activity,

                listener = object : AdUnitsLifecycleListener {
                    override fun onAdReady(adUnits: AdUnits?) {
                        onLoad()
                    }

                    // A close is reported as onFail, so a single load can deliver onLoad and then
                    // onFail later.
                    override fun onAdClosed(adUnits: AdUnits?) {
                        onFail()
                    }
                }
            )
        }
    }

    override fun show(container: ViewGroup, onShow: () -> Unit, onShowFail: () -> Unit) {
        scope.launch {
            // Replaced when a different container arrives or the old one was collected, since a
            // cleared reference yields null, which never equals a non-null container.
            if (bubbleContainer?.get() != container) {
                bubbleContainer = WeakReference(container)
            }

            // The bubble is shown in the container's only child, which has to be a FrameLayout.
            val v: ViewGroup? = bubbleContainer?.get()
                ?.let { it.takeIf { it.childCount == 1 } }

            // A container with zero or two children makes v null, so child and ff are null too;
            // the error is logged and neither onShow nor onShowFail is called.
            val child = v?.getChildAt(0)
            val ff: FrameLayout?
            if (child is FrameLayout) {
                ff = child
            } else {
                ff = null
            }

            if (ff == null) {
                LoggerHolder.getLogger().error(MarkerFactory.getMarker("Inventory"), "Bubble: show: no frame layout in container")
            }

            ff?.let { nn ->
                LoggerHolder.getLogger().debug(MarkerFactory.getMarker("Inventory"), "Bubble: show")
                bubbleLoader?.showIxbeVan(
                    host = activity,
                    container = nn,
                    listener = object : AdUnitsEventListener {
                        // Display success is signalled by onAdData below, not here.
                        override fun onAdShown(adUnits: AdUnits) {
                        }

                        override fun onAdLoaded(
                            adUnits: AdUnits,
                            @Suppress("UNUSED_PARAMETER") adProviderId: String
                        ) {
                            // not used
                        }

                        override fun onAdFailed(
                            adUnits: AdUnits,
                            @Suppress("UNUSED_PARAMETER") adProviderId: String,
                            @Suppress("UNUSED_PARAMETER") canShowAd: Boolean
                        ) {
                            // not used
                        }

                        override fun onAdError(
                            adUnits: AdUnits,
                            @Suppress("UNUSED_PARAMETER") adProviderId: String,
                            @Suppress("UNUSED_PARAMETER") error: String
                        ) {
                            // Only adapter errors reach onShowFail; the missing-frame case above
                            // never does.
                            onShowFail()
                        }

                        override fun onAdData(
                            adUnits: AdUnits,
                            @Suppress("UNUSED_PARAMETER") adProviderId: String,
                            @Suppress("UNUSED_PARAMETER") parameters: Map<String, String>
                        ) {
                            // Note: parameters not needed
                            onShow()
                        }

                        override fun onAdClicked(
                            adUnits: AdUnits,
                            @Suppress("UNUSED_PARAMETER") adProviderId: String
                        ) {
                            // not used
                        }
                    }
                )
            }
        }
    }

    override fun hide() {
        scope.launch {
            // Leaves bubbleContainer untouched; with a null adapter this does nothing.
            bubbleLoader?.closeIxbeVan()
        }
    }
}
