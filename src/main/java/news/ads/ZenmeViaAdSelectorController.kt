/*
 * Subclasses BaseAdSelectorController with unchanged dependencies and wraps each caller's load
 * listener, so successes pass through and failures start runWithConfig on the app-wide coroutine
 * scope. Its two config queries, isEnabled and isLoadOnFirstSession, both wait for configuration
 * and look up the entry keyed by adUnit; ZenmeViaAdUnit reaches them by casting its loader to this
 * class.
 */
package news.ads

import android.app.Activity
import com.ixtenix.inventory.api.core.AdUnits
import adevents.AdUnitEventSink
import ads.adapter.AdAdapterProvider
import ads.selection.AdSelectorFactory
import ads.selection.BaseAdSelectorController
import ads3.AdUnitLoadListener
import zendanex.AdUnitStorage
import app.fill.TaskScheduler
import app.promo.state.PromoStateStore
import java.beans.PropertyChangeSupport
import kotlinx.coroutines.launch
import presentation.AppServices

class ZenmeViaAdSelectorController(
    adapterProvider: AdAdapterProvider,
    adSelectorFactory: AdSelectorFactory,
    storageController: AdUnitStorage,
    taskScheduler: TaskScheduler,
    appServices: AppServices,
    promoStateStore: PromoStateStore,
    propertyChangeSupport: PropertyChangeSupport,
    unitEvents: AdUnits,
    adUnitEventSink: AdUnitEventSink
) : BaseAdSelectorController(
    adapterProvider,
    adSelectorFactory,
    storageController,
    taskScheduler,
    appServices,
    promoStateStore,
    propertyChangeSupport,
    unitEvents,
    adUnitEventSink
) {

    override suspend fun startSelection(activity: Activity?, adUnitLoadListener: AdUnitLoadListener?) {
        startSelectionCoroutine(activity, object : AdUnitLoadListener {
            override fun onAdUnitLoaded(adUnit: AdUnits?) {
                // A null caller listener drops this notification, yet a failure still launches the
                // retry below.
                adUnitLoadListener?.onAdUnitLoaded(adUnit)
            }

            // A failed load is retried with the configured selection on the app scope.
            override fun onAdLoadFailed(adUnit: AdUnits?) {
                // The callback cannot suspend, so the retry runs detached and is not awaited;
                // runWithConfig receives the caller's listener rather than this wrapper.
                appServices.scopeProvider.scope.launch {
                    runWithConfig(adUnit, activity, adUnitLoadListener)
                }
            }
        })
    }

    suspend fun isEnabled(): Boolean =
        appServices.persistenceService.awaitConfig()?.getAdUnit(adUnit) != null

    /**
     * Null, not false, when config or entry is missing; ZenmeViaAdUnit maps that to false.
     */
    suspend fun isLoadOnFirstSession(): Boolean? =
        appServices.persistenceService.awaitConfig()?.getAdUnit(adUnit)?.loadOnFirstSession
}
