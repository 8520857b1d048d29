/*
 * Adapts an AdsProvider to the MediumRectangle interface by passing load, show and close on to the
 * provider's mrec calls. Each method launches a coroutine in the given scope on mainDispatcher, so
 * it returns before the provider acts and callbacks arrive later on that dispatcher. When
 * controller is null, each launched coroutine does nothing and no callback ever fires. The adapter
 * keeps no state of its own beyond its constructor arguments.
 */
package ads.mrec

import android.app.Activity
import android.view.ViewGroup
import ads3.AdUnitEventListener
import ads3.AdUnitLoadListener
import ads3.AdsProvider
import com.ixtenix.felis.ads.mrec.MediumRectangle
import com.ixtenix.inventory.api.core.AdUnits
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MediumRectangleAdapter(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val controller: AdsProvider?,
    private val activity: Activity,
) : MediumRectangle {
    /**
     * Exactly one of onLoad or onFail is called, matching the provider's onAdLoaded or
     * onAdLoadFailed, and the AdUnits argument is dropped either way.
     */
    override fun load(onLoad: () -> Unit, onFail: () -> Unit) {
        scope.launch(mainDispatcher) {
            controller?.loadMrec(
                activity,
                object : AdUnitLoadListener {
                    override fun onAdLoaded(units: AdUnits) {
                        onLoad.invoke()
                    }
                    override fun onAdLoadFailed(units: AdUnits) {
                        onFail.invoke()
                    }
                },
            )
        }
    }

    /**
     * Only clicks reach the caller. Request, failure, completion, dismissal and shown events are
     * dropped.
     */
    override fun show(container: ViewGroup, onClick: () -> Unit) {
        scope.launch(mainDispatcher) {
            controller?.showMrec(activity, container, object : AdUnitEventListener {
                override fun onAdRequested(units: AdUnits?) {}
                override fun onAdShowFailed(units: AdUnits?, adProviderId: String, message: String?) {}
                override fun onAdCompleted(units: AdUnits?, adProviderId: String) {}
                override fun onAdClicked(units: AdUnits?, adProviderId: String) {
                    onClick.invoke()
                }
                override fun onAdDismissed(units: AdUnits?, adProviderId: String, didComplete: Boolean) {}
                override fun onAdShown(units: AdUnits?, adProviderId: String, parameters: MutableMap<String, String>) {}
            })
        }
    }

    /**
     * Closing is queued the same way as load and show, so it runs only once the coroutine is
     * dispatched.
     */
    override fun close() {
        scope.launch(mainDispatcher) {
            controller?.closeMrec()
        }
    }
}
