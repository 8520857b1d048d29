package app.splash

import ads3.AdUnitEventListener
import ads3.AdUnitLoadListener
import ads3.AdsProvider
import ads4.FullScreenAdsBase
import android.app.Activity
import com.ixtenix.felis.core.session.Session

/**
 * The splash ad of the activity's ads API on the full-screen base: loads and shows through the
 * inventory's splash calls, never loads again on its own, and has no load delay or cooldown.
 */
internal class SplashFullScreenAdsImpl : FullScreenAdsBase(), SplashFullScreenAds {

    override fun isAutoLoadEnabled(): Boolean = false

    override suspend fun loadDelay(): Long = 0L

    override fun remainingCooldown(): Long = 0L

    override fun requestAd(fullScreen: AdsProvider, activity: Activity, listener: AdUnitLoadListener) =
        fullScreen.loadSplash(activity, listener)

    override fun showAd(fullScreen: AdsProvider, activity: Activity, listener: AdUnitEventListener) =
        fullScreen.showSplash(activity, listener)

    override fun recordAdShown(session: Session) {
        session.setScene(Session.Scene.SplashAd)
    }
}
