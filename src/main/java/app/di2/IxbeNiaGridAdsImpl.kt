package app.di2

import android.app.Activity
import ads3.AdsProvider
import ads4.AdEventListener
import ads4.AdLoadListener2
import ads4.FullScreenAdsBase
import com.ixtenix.felis.core.session.Session
import com.ixtenix.inventory.api.core.AdIconData

class IxbeNiaGridAdsImpl : FullScreenAdsBase(), IxbeNiaGridAds {
    /**
     * Returns null without loading when adProvider is null.
     */
    override fun AdsProvider.loadInternal(activity: Activity, listener: AdLoadListener2) =
        adProvider?.loadIxbeNiaGrid(activity, listener)

    override fun AdsProvider.showInternal(activity: Activity, listener: AdEventListener) =
        adProvider?.showIxbeNiaGrid(activity, listener)

    override val isAutoLoadEnabled: Boolean
        get() = true

    override val ixbeNiaIconData: List<AdIconData>?
        get() = adProvider?.ixbeNiaGridIconData

    /**
     * No wait before loading and no cooldown between shows.
     */
    override suspend fun loadDelay() = 0L
    override fun remainingCooldown() = 0L

    /**
     * Showing this ad only switches the session scene to Gameplay.
     */
    override fun recordAdShown(session: Session) {
        sessionManager.setScene(Session.Scene.Gameplay)
    }

}
