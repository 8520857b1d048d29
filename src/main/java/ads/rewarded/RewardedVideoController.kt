package ads.rewarded

import android.app.Activity
import ads.fullscreen.FullScreenAdsBinding
import ads3.AdsProvider
import ads3.AdUnitEventListener
import ads3.AdUnitLoadListener
import ads4.FullScreenAdsBase
import ads4.LoadEvent
import com.ixtenix.felis.core.session.Session
import java.util.Calendar
import kotlin.math.max

internal class RewardedVideoController : FullScreenAdsBase(), FullScreenAdsBinding {

    /**
     * Five minutes, used by loadDelay when no rewarded interval is configured.
     */
    private val defaultDelayMillis = 5 * 60 * 1000L

    private val triggerEvents = setOf(
        LoadEvent.OnResume,
        LoadEvent.OnLoadFailed,
        LoadEvent.OnShowFinish
    )

    override fun isAutoLoadEnabled(): Boolean {
        // True while loadedAt + interval is still after dismissedAt. A missing interval
        // counts as 0 here, not five minutes. Example: 1000 + 300000 - 200000 = 101000 > 0.
        return adTimings.loadedAt + (adsConfig?.rewarded?.interval ?: 0L) - adTimings.dismissedAt > 0L
    }

    override val autoLoadEventSet get() = triggerEvents

    override suspend fun loadDelay(): Long {
        // Clamped at 0, so an elapsed interval gives an immediate load instead of a negative
        // delay.
        return max(
            remainingDelay(
                adTimings.loadedAt,
                adsConfig?.rewarded?.interval ?: defaultDelayMillis,
                Calendar.getInstance().timeInMillis
            ), 0L
        )
    }

    // Loads through the controller's current provider, not the receiver.
    override fun requestAd(
        fullScreen: AdsProvider,
        activity: Activity,
        listener: AdUnitLoadListener
    ) {
        o7Ads?.loadRewarded(activity, listener)
    }

    // Shows through the controller's current provider, not the receiver.
    override fun showAd(
        fullScreen: AdsProvider,
        activity: Activity,
        listener: AdUnitEventListener
    ) {
        o7Ads?.showRewarded(activity, listener)
    }

    /**
     * No cooldown is enforced between rewarded shows.
     */
    override fun remainingCooldown(): Long {
        return 0L
    }

    override fun recordAdShown(session: Session) {
        // Sets the scene on the controller's session, not on the session argument.
        this.session.setScene(Session.Scene.RewardedVideo)
    }
}
