/*
 * Connects banner-style loading and inline showing to two controllers. ActivityAwareLoader does
 * the loading, and AdShowController shows and hides. Loading is skipped when the DREAM_BUBBLE ad
 * type is stopped.
 */
package ixbevan

import android.app.Activity
import android.view.ViewGroup
import ads.blocking.StoppedAdTypeFilter
import ads.display.AdShowController
import ads.model.AdType
import ads.selection.ActivityAwareLoader
import ads3.AdUnitEventListener
import ads3.AdUnitLoadListener
import app.async.CueHolder
import presentation.BannerPresenter

class IxbeVanShowAdapter(
    val ixbeVanController: ActivityAwareLoader,
    val mrecController: AdShowController
) : BannerPresenter {
    override suspend fun loadBanner(
        activity: Activity,
        adUnitLoadListener: AdUnitLoadListener?
    ) {
        // When stopped, the loader is released and the listener is never called, so callers get no
        // load or failure event.
        if (StoppedAdTypeFilter.isStopped(AdType.DREAM_BUBBLE)) {
            ixbeVanController.release()
            return
        }

        ixbeVanController.loadAd(activity, adUnitLoadListener)
    }

    override fun hide() {
        mrecController.close()
    }

    override fun showInline(
        activity: Activity,
        container: ViewGroup,
        o7AdsShowCallback: AdUnitEventListener
    ) {
        // The container is wrapped in a CueHolder so the show controller places the ad into it.
        val token = CueHolder(container)
        mrecController.show(activity, token, o7AdsShowCallback)
    }
}
