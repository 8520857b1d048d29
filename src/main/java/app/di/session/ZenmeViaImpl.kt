package app.di.session

import android.app.Activity
import com.ixtenix.felis.core.session.Session
import ads3.AdsProvider
import ads4.FullScreenAdsBase
import ads4.FullScreenAdsBase.AdEventListener
import ads4.FullScreenAdsBase.AdLoadListener2
import ads4.LoadEvent
import kotlin.time.Duration.Companion.days

class ZenmeViaImpl(
    private val repository: LastShowTimeStore
) : FullScreenAdsBase(), ZenmeVia {

    /**
     * Loading is triggered automatically only when a new session starts.
     */
    private val autoLoadEvents = setOf(LoadEvent.OnNewSession)

    override fun getAutoLoadEventSet() = autoLoadEvents

    /**
     * In a first session, loading waits one day (86,400,000 ms) unless the provider allows
     * first-session loads. A null provider counts as not allowing them.
     */
    override suspend fun getLoadDelay(): Long {
        val loadOnFirstSession = adProvider?.isLoadOnFirstSession() == true
        return when {
            !loadOnFirstSession && session.isFirstSession -> 1.days.inWholeMilliseconds
            else -> 0L
        }
    }

    /**
     * No cooldown between shows.
     */
    override fun remainingCooldown() = 0L

    /**
     * A missing provider means disabled.
     */
    override suspend fun isEnabled(): Boolean =
        adProvider?.zenmeViaEnabled() ?: false

    override fun isAutoLoadEnabled() = true

    override fun AdsProvider.requestAd(
        activity: Activity,
        listener: AdLoadListener2
    ) = adProvider?.loadZenmeVia(activity, listener)

    override fun AdsProvider.showAd(
        activity: Activity,
        event: AdEventListener
    ) = adProvider?.showZenmeVia(activity, event)

    override fun onAdDismissTime(time: Long) {
        repository.saveLastShowTime(time)
    }

    /**
     * Changes the scene of this instance's session.
     */
    override fun recordAdShown(session: Session) {
        this.session.scene = Session.Scene.CrossPromoDsp
    }
}
