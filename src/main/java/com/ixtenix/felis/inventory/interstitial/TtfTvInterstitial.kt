/*
 * Configures the TtfTv interstitial on FullScreenInventoryBase with auto-load always on and four
 * trigger events, including a new session. Load and show are gated by several interstitial config
 * spans measured from the last load, the session start and the last show, and then passed to the
 * TtfTv provider calls.
 */
package com.ixtenix.felis.inventory.interstitial

import android.app.Activity
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.inventory.FullScreenInventoryBase
import sdk.felis.ads.provider.AdProvider
import sdk.felis.ads.provider.ProvidedLoadCallback
import sdk.felis.ads.provider.ProvidedShowCallback
import sdk.felis.api.inventory.Event
import sdk.felis.api.inventory.interstitial.Interstitial

/**
 * TtfTv interstitial fullscreen ad, loaded and shown through the TtfTv provider calls.
 * */
internal class TtfTvInterstitial : FullScreenInventoryBase(), Interstitial {

    override val autoLoadEventSet: Set<Event> = setOf(
        Event.OnResume,
        Event.OnLoadFailed,
        Event.OnShowFinish,
        Event.OnNewSession,
    )

    override val isAutoLoadEnabled: Boolean
        get() = true

    /**
     * Loading waits for the longest of three gates: cooldown since the last load, sessionDelay
     * since session start and showDelay since the last show. Each missing config value becomes 0,
     * and now is read once so all three gates share one instant.
     */
    override suspend fun loadDelay(): Long {
        val now = currentTime
        val cooldown = ads?.interstitial?.cooldown ?: 0
        val sessionDelay = ads?.interstitial?.sessionDelay ?: 0
        val showDelay = ads?.interstitial?.showDelay ?: 0

        // Example: gate values of 2000, -500 and 7000 give 7000, and if all three are negative the
        // trailing 0L makes the result 0.
        return maxOf(
            loadTimes.lastLoadTime.remaining(spanMillis = cooldown, timeMillis = now),
            session.startTime.remaining(spanMillis = sessionDelay, timeMillis = now),
            loadTimes.lastShowTime.remaining(spanMillis = showDelay, timeMillis = now),
            0L,
        )
    }

    override val showCooldown: Long
        get() {
            val now = currentTime
            return maxOf(
                session.startTime.remaining(spanMillis = ads?.interstitial?.sessionCooldown ?: 0, timeMillis = now),
                loadTimes.lastShowTime.remaining(spanMillis = ads?.interstitial?.showCooldown ?: 0, timeMillis = now),
                0L,
            )
        }

    override fun Session.updateSession() {
        session.scene = Session.Scene.Interstitial
    }

    override fun AdProvider.fetchAd(activity: Activity?, callback: ProvidedLoadCallback): Unit? =
        adProvider?.loadTtftvInterstitial(activity ?: return null, callback)

    override
    fun AdProvider.showAd(activity: Activity?, callback: ProvidedShowCallback): Unit? =
        adProvider?.showTtftvInterstitial(activity ?: return null, callback)
}
