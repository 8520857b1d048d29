/*
 * Adapts an AdsProvider to the IxbeVan interface: load, show and hide each launch a coroutine in
 * the given scope and forward to the provider's IxbeVan calls, wrapping the caller's lambdas in
 * listener objects. When the provider is null, every call does nothing and no callback ever fires.
 * show remembers its container through a weak reference, so the view can still be garbage
 * collected.
 */
package garnenor

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import ads3.AdUnitEventListener
import ads3.AdUnitLoadListener
import ads3.AdsProvider
import com.ixtenix.felis.ads.ixbevan.IxbeVan
import com.ixtenix.inventory.api.core.AdUnits
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class IxbeVanImpl(
    private val scope: CoroutineScope,
    private val adBridge: AdsProvider?,
    private val activity: Activity
) : IxbeVan {

    /**
     * Replaced only when show receives a different container. If the referenced view has been
     * collected, get() returns null, so the next show stores the new container.
     */
    var containerRef: WeakReference<ViewGroup>? = null

    override fun load(onLoad: () -> Unit, onFail: () -> Unit) {
        // launch returns at once, so load returns before onLoad or onFail is reported.
        scope.launch {
            adBridge?.loadIxbeVan(activity, LoadCallback(onLoad, onFail))
        }
    }

    /**
     * If the container does not have exactly one child that is a FrameLayout, the provider is
     * never called and neither onShow nor onShowFail runs.
     */
    override fun show(container: ViewGroup, onShow: () -> Unit, onShowFail: () -> Unit) {
        scope.launch {
            // Compares references, so passing the same view again keeps the existing
            // WeakReference.
            if (containerRef?.get() != container) {
                containerRef = WeakReference(container)
            }
            // The bubble is shown in the container's only child, when that child is a FrameLayout
            (containerRef?.get()
                ?.let { if (it.childCount == 1) it.getChildAt(0) as? FrameLayout else null }
                ?.also { childContainer ->
                    adBridge?.showIxbeVan(activity, childContainer, ShowCallback(onShow, onShowFail))
                })
        }
    }

    override fun hide() {
        scope.launch {
            // containerRef is left unchanged here, so a later show into the same container reuses
            // it.
            adBridge?.closeIxbeVan()
        }
    }

    /**
     * Maps the two load outcomes straight to the caller's lambdas and ignores which ad units were
     * reported.
     */
    private class LoadCallback(val onLoad: () -> Unit, val onFail: () -> Unit) :
        AdUnitLoadListener {
        override fun onAdLoaded(units: AdUnits) {
            onLoad()
        }

        override fun onAdLoadFailed(units: AdUnits) {
            onFail()
        }
    }

    /**
     * onShow fires on the impression (onAdShown) rather than on the request; every event except impression and
     * show failure is ignored.
     */
    private class ShowCallback(val onShow: () -> Unit, val onShowFail: () -> Unit) :
        AdUnitEventListener {
        override fun onAdClicked(units: AdUnits?, adProviderId: String) {
        }

        override fun onAdDismissed(units: AdUnits?, adProviderId: String, didComplete: Boolean) {
        }

        override fun onAdRequested(units: AdUnits?) {
        }

        override fun onAdShowFailed(units: AdUnits?, adProviderId: String, message: String?) {
            onShowFail()
        }

        override fun onAdShown(units: AdUnits?, adProviderId: String, parameters: MutableMap<String, String>) {
            onShow()
        }

        override fun onAdCompleted(units: AdUnits?, adProviderId: String) {
        }
    }

}
