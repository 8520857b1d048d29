/*
 * Implements the grid ad on top of the full-screen ad base by sending load and show calls to the
 * provider's grid methods. Auto-load is on, and the load delay and cooldown are both zero. Showing
 * an ad sets the session scene to gameplay.
 */
package app.di2

import android.app.Activity
import ads3.AdsProvider
import ads3.AdUnitEventListener
import ads3.AdUnitLoadListener
import ads4.FullScreenAdsBase
import com.ixtenix.felis.core.session.Session
import com.ixtenix.inventory.api.core.AdIconData

internal class IxbeNiaGridAdsImpl : FullScreenAdsBase(), IxbeNiaGridAds {
    /**
     * The base class calls this only with a provider; without one nothing loads.
     */
    override fun requestAd(fullScreen: AdsProvider, activity: Activity, listener: AdUnitLoadListener) =
        fullScreen.loadIxbeNiaGrid(activity, listener)

    override fun showAd(fullScreen: AdsProvider, activity: Activity, listener: AdUnitEventListener) =
        fullScreen.showIxbeNiaGrid(activity, listener)

    override fun isAutoLoadEnabled(): Boolean = true

    override val ixbeNiaIconData: List<AdIconData>?
        get() = o7Ads?.getIxbeNiaGridIconData()

    override suspend fun loadDelay() = 0L
    override fun remainingCooldown() = 0L

    /**
     * Called when an ad is shown, and only sets the session scene to gameplay.
     */
    override fun recordAdShown(session: Session) {
        session.setScene(Session.Scene.Gameplay)
    }

}
