/*
 * Drives rewarded ad selection and adds a reload rule that depends on consent and on a per-unit
 * config flag. loadAd wraps the caller's listener so that each outcome first copies adLoaded into
 * lastAdLoaded and then forwards the callback on the main thread. After a successful load, the
 * first result in storageController moves into selectionStorage. hasStoredAds reads
 * selectionStorage and also writes adLoaded, which the next load outcome copies into lastAdLoaded.
 */
package app.rewarded

import android.app.Activity
import ads.adapter.AdAdapterProvider
import ads.loading.ConsentStatus
import ads.selection.AdSelectorFactory
import ads.selection.BaseAdSelectorController
import ads3.AdUnitLoadListener
import zendanex.AdUnitStorage
import app.fill.TaskScheduler
import app.promo.state.ComponentRunningController
import com.ixtenix.inventory.api.core.AdUnits
import fs.AdUnitEventSink
import java.beans.PropertyChangeSupport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import presentation.AppServices

class RewardedAdSelectorController(
    adapterRegistry: AdAdapterProvider,
    selectorRegistry: AdSelectorFactory,
    storageController: AdUnitStorage,
    private val selectionStorage: AdUnitStorage,
    taskExecutor: TaskScheduler,
    appServices: AppServices,
    componentRunningController: ComponentRunningController,
    propertyChangeSupport: PropertyChangeSupport,
    adUnit: AdUnits,
    eventSink: AdUnitEventSink,
) : BaseAdSelectorController(
    adapterRegistry,
    selectorRegistry,
    storageController,
    taskExecutor,
    appServices,
    componentRunningController,
    propertyChangeSupport,
    adUnit,
    eventSink
) {

    /**
     * Set only by hasStoredAds when it reports no stored ads: false when consent is PASSED, true
     * otherwise, and null until then.
     */
    var adLoaded: Boolean? = null

    /**
     * Copy of adLoaded taken when a load succeeds or fails; the reload check and hasStoredAds read
     * it.
     */
    var lastAdLoaded: Boolean? = null

    override suspend fun loadAd(activity: Activity, listener: AdUnitLoadListener?) {
        startSelectionCoroutine(activity, object : AdUnitLoadListener {
            override fun onAdUnitLoaded(adUnits: AdUnits) {
                lastAdLoaded = adLoaded
                appServices.networkService.scope.launch {
                    // Waits half a second on the network scope before reporting success to the
                    // caller on the main thread.
                    delay(500)
                    withContext(Dispatchers.Main) {
                        listener?.onAdUnitLoaded(adUnits)
                    }
                    // Runs after the caller has been notified, so the moved result is not yet in
                    // selectionStorage when onAdUnitLoaded fires.
                    syncSelectionAndDisplayStorage()

                    val selectionReloadEnabled = firstSelectionReloadEnabled()
                    // Restarts only when the config enables first-selection reload, the copied
                    // flag is true and consent is PASSED; a null config flag counts as disabled.
                    if (selectionReloadEnabled == true && lastAdLoaded == true && ConsentStatus.PASSED == appServices.legislationService.consentStatus()) {
                        restartSelectionIfPending()
                    }
                }
            }

            override fun onAdUnitFailed(adUnits: AdUnits) {
                lastAdLoaded = adLoaded
                appServices.networkService.scope.launch {
                    withContext(Dispatchers.Main) {
                        listener?.onAdUnitFailed(adUnits)
                    }
                }
            }
        })
    }

    override suspend fun hasStoredAds(): Boolean {
        val selectionReloadEnabled = firstSelectionReloadEnabled()
        // Example: reload enabled, lastAdLoaded true and consent PASSED make this false, whatever
        // selectionStorage holds; if any of the three fails, the result is whether
        // selectionStorage has at least one active result.
        val hasStoredAds = (selectionReloadEnabled != true || lastAdLoaded != true || appServices.legislationService.consentStatus() != ConsentStatus.PASSED) && selectionStorage.countActive() > 0
        if (!hasStoredAds) {
            adLoaded = if (appServices.legislationService.consentStatus() == ConsentStatus.PASSED) {
                false
            } else {
                true
            }
        }
        return hasStoredAds
    }

    suspend fun firstSelectionReloadEnabled(): Boolean? {
        val config = appServices.persistenceService.awaitConfig()
        // Null when no config is available or it has no entry for this unit.
        return config?.findAdUnit(adUnit)?.firstSelectionReloadEnabled
    }

    // Moves the first stored result into the selection storage.
    private fun syncSelectionAndDisplayStorage(): Unit? {
        // A null return means nothing was stored, and the caller ignores the return value.
        val adUnitResult = storageController.firstResult(null) ?: return null
        storageController.remove(adUnitResult)
        selectionStorage.addResult(adUnitResult)
        return Unit
    }
}
