/*
 * Drives the ZenmeVia full-screen ad unit on top of FullScreenAdsBase, which calls these hooks.
 * Loading starts automatically on each new session and may be held back on the first one. Load and
 * show requests go to the AdsProvider's ZenmeVia calls, and the dismissal time goes to the
 * LastShowTimeStore.
 */
package app.di.session

import android.app.Activity
import com.ixtenix.felis.core.session.Session
import ads3.AdsProvider
import ads4.FullScreenAdsBase
import ads3.AdUnitEventListener
import ads3.AdUnitLoadListener
import ads4.LoadEvent
import kotlin.time.Duration.Companion.days

internal class ZenmeViaImpl(
    private val repository: LastShowTimeStore
) : FullScreenAdsBase(), ZenmeVia {

    private val autoLoadEvents = setOf(LoadEvent.OnNewSession)

    override val autoLoadEventSet get() = autoLoadEvents

    override suspend fun loadDelay(): Long {
        // A null o7Ads counts as false. For example, on a first session with no o7Ads the delay is
        // one day, 86,400,000 ms; every other case gives 0.
        val loadOnFirstSession = o7Ads?.isLoadOnFirstSession() == true
        return when {
            !loadOnFirstSession && session.isFirstSession -> 1.days.inWholeMilliseconds
            else -> 0L
        }
    }

    override fun remainingCooldown() = 0L

    /**
     * A null o7Ads reads as disabled.
     */
    suspend fun isEnabled(): Boolean =
        o7Ads?.zenmeViaEnabled() ?: false

    override fun isAutoLoadEnabled() = true

    override fun requestAd(
        fullScreen: AdsProvider,
        activity: Activity,
        listener: AdUnitLoadListener
    ) = fullScreen.loadZenmeVia(activity, listener)

    override fun showAd(
        fullScreen: AdsProvider,
        activity: Activity,
        listener: AdUnitEventListener
    ) = fullScreen.showZenmeVia(activity, listener)

    override fun onAdDismissTime(timestamp: Long) {
        repository.saveLastShowTime(timestamp)
    }

    override fun recordAdShown(session: Session) {
        this.session.setScene(Session.Scene.CrossPromoDsp)
    }
}
