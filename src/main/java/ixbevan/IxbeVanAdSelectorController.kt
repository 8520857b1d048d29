/*
 * Loads ad units through the base selector. A failed load is retried once through runWithConfig.
 * loadAd wraps the caller's listener in a SelectionListener that passes successes straight
 * through. On failure, it launches runWithConfig on the network service's coroutine scope with the
 * same activity and the caller's original listener. The retry's result therefore reaches the
 * caller directly, not through SelectionListener again. The caller's listener may be null; then
 * nothing is told about success.
 */
package ixbevan

import ads.adapter.AdAdapterProvider
import ads.sink.AdUnitEventSink
import ads.selection.AdSelectorFactory
import ads.selection.BaseAdSelectorController
import ads3.AdUnitLoadListener
import zendanex.AdUnitStorage
import android.app.Activity
import app.fill.TaskScheduler
import app.promo.state.ComponentRunningController
import com.ixtenix.inventory.api.core.AdUnits
import java.beans.PropertyChangeSupport
import kotlinx.coroutines.launch
import presentation.AppServices

class IxbeVanAdSelectorController(
    adAdapterProvider: AdAdapterProvider,
    adSelectorFactory: AdSelectorFactory,
    adUnitStorage: AdUnitStorage,
    taskScheduler: TaskScheduler,
    appServices: AppServices,
    componentRunningController: ComponentRunningController,
    propertyChangeSupport: PropertyChangeSupport,
    adUnits: AdUnits,
    adUnitEventSink: AdUnitEventSink
) : BaseAdSelectorController(adAdapterProvider, adSelectorFactory, adUnitStorage, taskScheduler, appServices, componentRunningController, propertyChangeSupport, adUnits, adUnitEventSink) {

    override suspend fun loadAd(
        activity: Activity,
        adUnitLoadListener: AdUnitLoadListener?
    ) {
        val selectionListener = SelectionListener(adUnitLoadListener, this, activity)
        startSelectionCoroutine(activity, listener = selectionListener)
    }

    class SelectionListener(
        private val listener: AdUnitLoadListener?,
        private val adSelectorController: IxbeVanAdSelectorController,
        private val activity: Activity,
    ) : AdUnitLoadListener {
        override fun onAdUnitLoaded(adUnits: AdUnits) {
            listener?.onAdUnitLoaded(adUnits)
        }

        override fun onAdUnitFailed(adUnits: AdUnits) {
            // The retry runs as a new coroutine, so onAdUnitFailed returns at once without waiting
            // for it.
            adSelectorController.appServices.networkService.scope.launch {
                adSelectorController.runWithConfig(adUnits, activity, listener)
            }
        }
    }
}
