package ads.news

import android.app.Activity
import display.AdDisplayController
import ads.loading.rules.AdFrequencyCap
import adtype.AdType
import app.adapter.AdUnitsEventListener
import app.adapter.AdUnitsLifecycleListener
import app.ads.overlay.AdDisplayer
import selection.AdLoadingHook

internal class ZenmeViaAdsController(
    private val selectorController: AdLoadingHook,
    private val displayController: AdDisplayController
) : AdDisplayer {
    /**
     * Null when the hook is not an ZenmeViaAdSelector, so isEnabled then always returns false.
     */
    private val zenmeViaSelector: ZenmeViaAdSelector? = selectorController as? ZenmeViaAdSelector

    override suspend fun show(activity: Activity?, listener: AdUnitsLifecycleListener) {
        // The activity is bound before the cap check, so a capped call still updates it before
        // release.
        selectorController.bindActivity(activity)
        if (AdFrequencyCap.isAdTypeAvailable(AdType.AUTO_NEWS)) {
            // When capped, the selector is released and the listener gets no callback at all.
            selectorController.release()
            return
        }
        selectorController.loadAd(activity, listener)
    }

    override fun setListener(activity: Activity?, o7AdsShowCallback: AdUnitsEventListener) {
        selectorController.bindActivity(activity)
        displayController.setListener(activity, o7AdsShowCallback)
    }

    // Enabled only when the inventory config has an entry for this ad unit
    override val isEnabled: Boolean
        // Any null link in this chain makes the unit disabled.
        get() = zenmeViaSelector?.appServices?.appContextService?.getCachedConfig()
            ?.get(zenmeViaSelector.controllerAdUnitType) != null

}
