package ads.interstitial

import android.app.Activity
import ads3.AdsProvider
import ads3.AdUnitEventListener
import ads3.AdUnitLoadListener
import ads4.FullScreenAdsBase
import ads4.LoadEvent
import app.activity.injection.InterstitialAds
import com.ixtenix.felis.core.session.Session
import java.util.Calendar
import kotlin.math.max

/**
 * The interstitial placement of the ads API (AdsApi.interstitial, which the engine's
 * loadInterstitialAd/showInterstitialAd drive), on the inventory's interstitial unit; written in
 * the shape of its rewarded sibling RewardedVideoController. Its loads are paced by the ads
 * config's interstitial interval, counted from the last load, and its shows by the config's
 * interstitial cooldown, counted from the last dismissal.
 */
internal class InterstitialAdsController : FullScreenAdsBase(), InterstitialAds {

    private val triggerEvents = setOf(
        LoadEvent.OnResume,
        LoadEvent.OnLoadFailed,
    )

    override val autoLoadEventSet get() = triggerEvents

    /** True while the interval since the last load still runs. A missing config gives none. */
    override fun isAutoLoadEnabled(): Boolean = remainingInterval() > 0L

    /** Waits out the rest of the interval since the last load; an elapsed one loads at once. */
    override suspend fun loadDelay(): Long = max(remainingInterval(), 0L)

    private fun remainingInterval() =
        remainingDelay(adTimings.loadedAt, adsConfig?.interstitial?.interval ?: 0L, Calendar.getInstance().timeInMillis)

    override fun requestAd(fullScreen: AdsProvider, activity: Activity, listener: AdUnitLoadListener) {
        o7Ads?.loadInterstitial(activity, listener)
    }

    override fun showAd(fullScreen: AdsProvider, activity: Activity, listener: AdUnitEventListener) {
        o7Ads?.showInterstitial(activity, listener)
    }

    /**
     * What is left of the config's interstitial cooldown (the start of its cooldown range), counted
     * from the last dismissal. A missing config gives none.
     */
    override fun remainingCooldown(): Long =
        remainingDelay(adTimings.dismissedAt, adsConfig?.interstitial?.cooldownStart ?: 0L, Calendar.getInstance().timeInMillis)

    override fun recordAdShown(session: Session) {
        this.session.setScene(Session.Scene.Interstitial)
    }
}
