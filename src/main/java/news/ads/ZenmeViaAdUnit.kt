/*
 * Exposes a ZenmeVia ad unit that delegates loading to an ActivityAwareLoader and showing to an
 * AdShowHandler. It answers its config questions through the loader when that loader is a
 * ZenmeViaAdSelectorController, and falls back to false otherwise.
 */
package news.ads

import android.app.Activity
import ads.blocking.StoppedAdTypeFilter
import ads.model.AdType
import ads.selection.ActivityAwareLoader
import ads3.AdUnitEventListener
import ads3.AdUnitLoadListener
import app.dispatch2.AdShowHandler
import com.ixtenix.inventory.navidad.AdType.ZenmeVia

class ZenmeViaAdUnit(
    private val activityAwareOnDemandHelper: ActivityAwareLoader,
    private val adHelper: AdShowHandler
) : ZenmeVia {

    private val zenmeViaAdSelectorController: ZenmeViaAdSelectorController? =
        activityAwareOnDemandHelper as? ZenmeViaAdSelectorController

    override fun loadAd(activity: Activity?, o7AdsShowCallback: AdUnitEventListener) {
        activityAwareOnDemandHelper.setActivity(activity)
        adHelper.show(activity, o7AdsShowCallback)
    }

    override suspend fun isEnabled(): Boolean = zenmeViaAdSelectorController?.isEnabled() ?: false

    override suspend fun showAd(activity: Activity?, adUnitLoadListener: AdUnitLoadListener?) {
        activityAwareOnDemandHelper.setActivity(activity)
        // If AUTO_NEWS is stopped, the loader is released and the listener gets no callback here.
        if (!StoppedAdTypeFilter.Companion.isStopped(AdType.AUTO_NEWS)) {
            activityAwareOnDemandHelper.startSelection(activity, adUnitLoadListener)
        } else {
            activityAwareOnDemandHelper.release()
        }
    }

    override val enabled: Boolean
        get() {
            // Recomputed on each read from the non-suspending getConfig; a missing controller or
            // config returns false early.
            val config =
                zenmeViaAdSelectorController?.appServices?.persistenceService?.getConfig()
                    ?: return false
            // The elvis return above lets the compiler treat the controller as non-null here.
            return config.getAdUnit(zenmeViaAdSelectorController.adUnit) != null
        }

    override suspend fun isLoadOnFirstSession(): Boolean =
        zenmeViaAdSelectorController?.isLoadOnFirstSession() ?: false
}
