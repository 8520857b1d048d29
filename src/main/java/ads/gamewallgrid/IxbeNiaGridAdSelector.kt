/*
 * Wraps the caller's load listener so that successful loads go straight back to it, while failed
 * ones go back to this selector for another attempt. loadAd builds the wrapper and hands it to the
 * base class's selection coroutine. On failure, the wrapper launches runWithConfig on the network
 * service scope with the failed ad unit, the activity and the original listener.
 */
package ads.gamewallgrid

import android.app.Activity
import ads.adapter.AdAdapterProvider
import ads.selection.AdSelectorFactory
import ads.selection.BaseAdSelectorController
import ads3.AdUnitLoadListener
import zendanex.AdUnitStorage
import app.fill.TaskScheduler
import app.promo.state.PromoState
import com.ixtenix.inventory.api.core.AdUnits
import adevents.AdUnitEventSink
import java.beans.PropertyChangeSupport
import kotlinx.coroutines.launch
import presentation.AppServices

class IxbeNiaGridAdSelector(
    controller: AdAdapterProvider,
    provider: AdSelectorFactory,
    strategy: AdUnitStorage,
    scope: TaskScheduler,
    services: AppServices,
    adUnit: PromoState,
    listener: PropertyChangeSupport,
    unit: AdUnits,
    tracker: AdUnitEventSink
) : BaseAdSelectorController(
    controller, provider, strategy, scope, services,
    adUnit, listener, unit, tracker
) {

    override suspend fun loadAd(
        context: Activity,
        scope: AdUnitLoadListener?
    ) {
        // The selector sees failures only through this wrapper, so every failure passes through
        // onAdUnitFailed below.
        val wrappedCallback = IxbeNiaGridAdSelectorCallback(
            scope,
            this,
            context
        )
        startSelectionCoroutine(context, wrappedCallback)
    }

    class IxbeNiaGridAdSelectorCallback(
        private val callback: AdUnitLoadListener?,
        val selector: IxbeNiaGridAdSelector,
        private val adActivity: Activity
    ) : AdUnitLoadListener {
        override fun onAdUnitLoaded(
            adUnits: com.ixtenix.inventory.api.core.AdUnits
        ) {
            // If the caller passed a null listener, the success is dropped.
            callback?.onAdUnitLoaded(adUnits)
        }

        // Hands the failed ad unit back to the selector on the network scope.
        override fun onAdUnitFailed(
            gameAd: com.ixtenix.inventory.api.core.AdUnits
        ) {
            // launch returns at once, so the thread reporting the failure is not blocked while the
            // selector runs again.
            selector.appServices.networkService.scope.launch {
                selector.runWithConfig(gameAd, adActivity, callback)
            }
        }
    }

}
