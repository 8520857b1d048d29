/*
 * Implements NativeAd by passing load and show requests to an optional AdsProvider, launching each
 * provider call in mainScope on mainDispatcher. Load results come back through a private listener
 * that turns the provider's loaded and failed events into the caller's onLoad and onFail. Show
 * wraps the caller's three callbacks in AdUnitsCallback, so they receive the shown, dismissed and
 * show-failed events.
 */
package app.ads.nat

import android.app.Activity
import android.view.View
import ads3.AdUnitLoadListener
import ads3.AdsProvider
import com.ixtenix.felis.ads.nat.NativeAd
import com.ixtenix.inventory.api.core.AdUnits
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.HashMap

class NativeAdImpl(
    private val mainScope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val adapter: AdsProvider?,
    private val activity: Activity,
) : NativeAd {

    /**
     * With a null adapter the launched coroutine does nothing, so neither onLoad nor onFail is
     * ever called.
     */
    override fun load(onLoad: () -> Unit, onFail: () -> Unit) {
        NativeAdLoadListener(
            onLoad = onLoad,
            onFail = onFail
        ).let { adUnitLoadListener ->
            mainScope.launch(mainDispatcher) {
                adapter?.loadNative(activity, adUnitLoadListener)
            }
        }
    }

    override fun show(
        nativeCallback: (String, Boolean) -> Unit,
        dispatchCallback: (String) -> Any?,
        onProviderStart: (String) -> Any?,
        params: HashMap<*, *>
    ) {
        // The argument order matters: nativeCallback receives dismissals, dispatchCallback
        // receives show failures, and onProviderStart receives shown events.
        val callback = AdUnitsCallback(nativeCallback, dispatchCallback, onProviderStart)
        mainScope.launch(mainDispatcher) {
            // The engine's params map holds the call-to-action views by name.
            @Suppress("UNCHECKED_CAST")
            adapter?.showNative(activity, callback, params as Map<String, View>)
        }
    }

    /**
     * Listens for AdUnit loaded/failed events and calls the load callbacks
     */
    private class NativeAdLoadListener(
        private val onLoad: () -> Unit,
        private val onFail: () -> Unit,
    ) : AdUnitLoadListener {

        /**
         * The loaded units are ignored, and only the signal reaches the caller.
         */
        override fun onAdLoaded(units: AdUnits) {
            onLoad()
        }

        override fun onAdLoadFailed(units: AdUnits) {
            onFail()
        }
    }

}
