/*
 * Adapts the NativeInventory contract onto an optional AdAdapter2 loader. Both load and show wrap
 * the caller's lambdas in a private listener, then start a coroutine on mainScope with
 * mainDispatcher that passes that listener to the loader. Results therefore come back later
 * through the lambdas, never as return values. When loader is null the coroutine does nothing and
 * no lambda is ever invoked.
 */
package ads.nativeinventory

import android.app.Activity
import android.view.View
import app.adapter.AdAdapter2
import app.adapter.AdUnitsEventListener
import app.adapter.AdUnitsLifecycleListener
import com.ixtenix.felis.inventory.nat.NativeInventory
import com.ixtenix.inventory.api.core.AdUnits
import kotlinx.coroutines.CoroutineDispatcher
import yw.launch
import yw.x_2

class NativeInventoryImpl(
    private val mainScope: x_2,
    private val mainDispatcher: CoroutineDispatcher,
    private val loader: AdAdapter2?,
    private val activity: Activity,
) : NativeInventory {

    override fun load(onLoad: () -> Unit, onFail: () -> Unit) {
        val callback = LoadCallback(onLoad, onFail)
        // This returns at once. Because of the null-safe call, a missing loader means neither
        // onLoad nor onFail ever fires.
        mainScope.launch(mainDispatcher) {
            loader?.loadNative(activity, callback)
        }
    }

    override fun show(
        onClose: (String, Boolean) -> Unit,
        onFail: (String) -> Unit,
        onShowIntent: (String) -> Unit,
        nativeInventoryViews: Map<String, View>,
    ) {
        val callback = ShowCallback(onClose, onFail, onShowIntent)
        mainScope.launch(mainDispatcher) {
            loader?.showNative(
                activity, callback, nativeInventoryViews
            )
        }
    }

    /**
     * Only two lifecycle events are mapped here: a ready ad reports success, and a closed ad
     * reports failure.
     */
    private class LoadCallback(
        private val onLoad: () -> Unit,
        private val onFail: () -> Unit,
    ) : AdUnitsLifecycleListener {

        override fun onAdReady(adUnits: AdUnits) {
            onLoad()
        }

        override fun onAdClosed(adUnits: AdUnits) {
            onFail()
        }
    }

    private class ShowCallback(
        private val onClose: (String, Boolean) -> Unit,
        private val onFail: (String) -> Unit,
        private val onShowIntent: (String) -> Unit,
    ) : AdUnitsEventListener {

        override fun onAdLoaded(units: AdUnits?, adProviderId: String) {
            onShowIntent(adProviderId)
        }

        override fun onAdShown(units: AdUnits?) {
            // not needed
        }

        override fun onAdData(units: AdUnits?, eventKey: String?, data: MutableMap<String, String>) {
            // not needed
        }

        /**
         * A provider failure is routed to onClose rather than onFail. It passes along whether
         * every provider failed, so the caller can tell one failed provider from all of them
         * failing.
         */
        override fun onAdFailed(units: AdUnits?, adProviderId: String, allAdProvidersFailed: Boolean) {
            onClose(adProviderId, allAdProvidersFailed)
        }

        override fun onAdClicked(units: AdUnits?, adProviderId: String?) {
            // not needed
        }

        /**
         * Only the provider id reaches the caller; the error text is dropped.
         */
        override fun onAdError(units: AdUnits?, adProviderId: String, error: String?) {
            onFail(adProviderId)
        }
    }
}
