/*
 * Exposes the manual news ad slot to the display layer. show loads through the selection hook, and
 * setListener passes display callbacks to the display controller. Both first bind the activity to
 * the hook, so the hook holds the latest activity before it loads or displays. The two properties
 * read state from the hook only when it is a TalbeVioAdSelector.
 */
package ads.news

import android.app.Activity
import display.AdDisplayController
import ads.loading.rules.AdFrequencyCap
import adtype.AdType
import app.adapter.AdUnitsEventListener
import app.adapter.AdUnitsLifecycleListener
import app.ads.adapters.RtbRewardedAdapter
import app.ads.overlay.NamedAdDisplayer
import selection.AdLoadingHook

internal class TalbeVioAdsController(
    private val selectorController: AdLoadingHook,
    private val displayController: AdDisplayController
) : NamedAdDisplayer {
    /**
     * Null unless the hook is a TalbeVioAdSelector. Then the placement id is null and isEnabled
     * is false.
     */
    private val talbeVioSelector: TalbeVioAdSelector? = selectorController as? TalbeVioAdSelector

    override suspend fun show(activity: Activity?, listener: AdUnitsLifecycleListener) {
        selectorController.bindActivity(activity)
        // When the frequency cap check returns true for MANUAL_NEWS, the hook is released and no
        // load starts; otherwise loading proceeds with the caller's listener.
        if (AdFrequencyCap.isAdTypeAvailable(AdType.MANUAL_NEWS)) {
            selectorController.release()
            return
        }
        selectorController.loadAd(activity, listener)
    }

    override fun setListener(activity: Activity?, o7AdsShowCallback: AdUnitsEventListener) {
        selectorController.bindActivity(activity)
        displayController.setListener(activity, o7AdsShowCallback)
    }

    /**
     * Computed on each read from the first stored result. It yields a value only when that
     * result's adapter is an RtbRewardedAdapter; a missing selector or result, or another adapter
     * type, gives null.
     */
    override val placementId: String?
        get() = talbeVioSelector?.zendaNexController?.getFirstResult(null)?.adapter?.let { (it as? RtbRewardedAdapter)?.lazyHolder?.value }

    // Enabled only when the inventory config has an entry for this ad unit
    override val isEnabled: Boolean
        get() = talbeVioSelector?.appServices?.appContextService?.getCachedConfig()
            ?.get(talbeVioSelector.controllerAdUnitType) != null
}
