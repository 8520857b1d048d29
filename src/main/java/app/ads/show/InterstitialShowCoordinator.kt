/*
 * Presents interstitials by pointing the loader at the current activity before each show or load,
 * then delegating to the show handler or the loader. When interstitials are stopped by the filter,
 * load releases the loader and returns without loading or invoking the callback.
 */
package app.ads.show

import android.app.Activity
import ads.blocking.StoppedAdTypeFilter
import ads.model.AdType
import ads.selection.ActivityAwareLoader
import ads3.AdUnitEventListener
import ads3.AdUnitLoadListener
import app.dispatch2.AdShowHandler
import presentation.InterstitialPresenter

class InterstitialShowCoordinator(
    private val adController: ActivityAwareLoader,
    private val showHandler: AdShowHandler,
) : InterstitialPresenter {

    override fun show(activity: Activity?, o7AdsShowCallback: AdUnitEventListener) {
        adController.setActivity(activity)
        showHandler.show(activity, o7AdsShowCallback)
    }

    override suspend fun load(activity: Activity?, callback: AdUnitLoadListener?) {
        adController.setActivity(activity)
        if (StoppedAdTypeFilter.isStopped(AdType.INTERSTITIAL)) {
            adController.release()
            return
        }
        adController.loadAd(activity, callback)
    }
}
