package ads.mrec

import android.app.Activity
import android.view.ViewGroup
import app.adapter.AdAdapter2
import app.adapter.AdUnitsEventListener
import app.adapter.AdUnitsLifecycleListener
import com.ixtenix.felis.inventory.mrec.MediumRectangle
import com.ixtenix.inventory.api.core.AdUnits
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Every controller call is launched on mainDispatcher in scope. With a null controller, all calls
 * do nothing.
 */
class MediumRectangleAdapter(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val controller: AdAdapter2?,
    private val activity: Activity,
) : MediumRectangle {
    /**
     * onLoad or onFail run later from the listener, never on return. With a null controller,
     * neither callback runs.
     */
    override fun load(onLoad: () -> Unit, onFail: () -> Unit) {
        scope.launch(mainDispatcher) {
            controller?.loadMrec(
                activity,
                object : AdUnitsLifecycleListener {
                    override fun onAdReady(adUnits: AdUnits) {
                        onLoad.invoke()
                    }
                    override fun onAdFailedToLoad(adUnits: AdUnits) {
                        onFail.invoke()
                    }
                },
            )
        }
    }

    /**
     * Only clicks reach the caller. Load, failure, shown, error and data events are dropped.
     */
    override fun show(container: ViewGroup, onClick: () -> Unit) {
        scope.launch(mainDispatcher) {
            controller?.showMrec(activity, container, object : AdUnitsEventListener {
                override fun onAdLoaded(adUnits: AdUnits?, providerId: String?) {}
                override fun onAdFailed(adUnits: AdUnits?, providerId: String, immediateRetry: Boolean) {}
                override fun onAdShown(adUnits: AdUnits?) {}
                override fun onAdClicked(adUnits: AdUnits?, providerId: String?) {
                    onClick.invoke()
                }
                override fun onAdError(adUnits: AdUnits?, providerId: String, error: String) {}
                override fun onAdData(adUnits: AdUnits?, providerId: String?, parameters: Map<String, String>) {}
            })
        }
    }

    override fun close() {
        scope.launch(mainDispatcher) {
            controller?.closeMrec()
        }
    }
}
