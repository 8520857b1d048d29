package ads.rewarded

import android.app.Activity
import ads.fullscreen.FullScreenAdsBinding
import ads3.AdsProvider
import ads4.AdEventListener
import ads4.AdLoadListener2
import ads4.FullScreenAdsBase
import ads4.TriggerEvent
import com.ixtenix.felis.core.session.Session
import java.util.Calendar
import kotlin.math.max

class RewardedVideoController : FullScreenAdsBase(), FullScreenAdsBinding {

    /**
     * Five minutes, used by loadDelay when no rewarded interval is configured.
     */
    private val defaultDelayMillis = 5 * 60 * 1000L

    private val triggerEvents = setOf(
        TriggerEvent.OnResume,
        TriggerEvent.OnLoadFailed,
        TriggerEvent.OnShowFinish
    )

    override fun isAutoLoadEnabled(): Boolean {
        // True while lastShowTime + interval is still after referenceTime. A missing interval
        // counts as 0 here, not five minutes. Example: 1000 + 300000 - 200000 = 101000 > 0.
        return getAdTimings().lastShowTime + (getAdsConfig()?.rewarded?.interval ?: 0L) - getAdTimings().referenceTime > 0L
    }

    override fun getAutoLoadEventSet() = triggerEvents

    override suspend fun loadDelay(): Long {
        // Clamped at 0, so an elapsed interval gives an immediate load instead of a negative
        // delay.
        return max(
            remainingDelay(
                getAdTimings().lastShowTime,
                getAdsConfig()?.rewarded?.interval ?: defaultDelayMillis,
                Calendar.getInstance().timeInMillis
            ), 0L
        )
    }

    // Loads through the controller's current provider, not the receiver.
    override fun AdsProvider.requestAd(
        activity: Activity,
        adLoadListener: AdLoadListener2
    ): Unit? {
        return adsProvider?.loadRewarded(activity, adLoadListener)
    }

    // Shows through the controller's current provider, not the receiver.
    override fun AdsProvider.showAd(
        activity: Activity,
        listener: AdEventListener
    ): Unit? {
        return adsProvider?.showRewarded(activity, listener)
    }

    /**
     * No cooldown is enforced between rewarded shows.
     */
    override fun remainingCooldown(): Long {
        return 0L
    }

    override fun recordAdShown(session: Session) {
        // Sets the scene on getSession(), not on the session argument.
        getSession().scene = Session.Scene.RewardedVideo
    }
}
