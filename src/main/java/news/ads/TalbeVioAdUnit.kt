/*
 * Exposes a TalbeVio ad unit that hands loading to an ActivityAwareLoader and showing to an
 * AdShowHandler, setting the loader's activity first. The enabled checks and placementId need the
 * loader to be a TalbeVioAdSelectorController; otherwise they give false or null.
 */
package news.ads

import android.app.Activity
import ads.blocking.StoppedAdTypeFilter
import ads.model.AdType
import ads.selection.ActivityAwareLoader
import ads3.AdUnitEventListener
import ads3.AdUnitLoadListener
import app.dispatch2.AdShowHandler
import com.ixtenix.inventory.navidad.AdType.TalbeVio

class TalbeVioAdUnit(
    private val activityAwareOnDemandHelper: ActivityAwareLoader,
    private val adHelper: AdShowHandler
) : TalbeVio {

    private val talbeVioAdSelectorController: TalbeVioAdSelectorController? =
        activityAwareOnDemandHelper as? TalbeVioAdSelectorController

    // Evaluated once, when the unit is created.
    override val enabled: Boolean =
        talbeVioAdSelectorController?.let { controller ->
            controller.appServices.persistenceService.getConfig()?.getAdUnit(controller.adUnit) != null
        } ?: false

    override fun loadAd(activity: Activity?, o7AdsShowCallback: AdUnitEventListener) {
        activityAwareOnDemandHelper.setActivity(activity)
        adHelper.show(activity, o7AdsShowCallback)
    }

    override suspend fun isEnabled(): Boolean = talbeVioAdSelectorController?.isEnabled() ?: false

    override suspend fun showAd(activity: Activity?, adUnitLoadListener: AdUnitLoadListener?) {
        activityAwareOnDemandHelper.setActivity(activity)
        // When MANUAL_NEWS is stopped, the loader is released and adUnitLoadListener gets no
        // callback here.
        if (!StoppedAdTypeFilter.Companion.isStopped(AdType.MANUAL_NEWS)) {
            activityAwareOnDemandHelper.startSelection(activity, adUnitLoadListener)
        } else {
            activityAwareOnDemandHelper.release()
        }
    }

    /**
     * Recomputed on each read from the first stored result's placement under MANUAL_NEWS; any
     * missing step in the chain gives null.
     */
    override val placementId: String?
        get() = talbeVioAdSelectorController?.storageController?.firstResult(null)
            ?.adapter?.getPlacements()?.get("MANUAL_NEWS")?.toString()
}
