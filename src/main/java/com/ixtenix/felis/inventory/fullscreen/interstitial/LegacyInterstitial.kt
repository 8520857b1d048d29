/*
 * Configures the interstitial full-screen inventory on FullScreenInventoryBase. It chooses the
 * events that trigger auto-load, times loading from the interstitial cooldown in ads, tags the
 * session scene and passes load and show to the interstitial provider calls.
 */
package com.ixtenix.felis.inventory.fullscreen.interstitial

import android.app.Activity
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.inventory.FullScreenInventoryBase
import sdk.felis.ads.provider.AdProvider
import sdk.felis.ads.provider.ProvidedLoadCallback
import sdk.felis.ads.provider.ProvidedShowCallback
import sdk.felis.api.inventory.Event
import sdk.felis.api.inventory.interstitial.Interstitial

internal class LegacyInterstitial : FullScreenInventoryBase(), Interstitial {
    override val autoLoadEventSet: Set<Event> = setOf(
        Event.OnResume,
        Event.OnLoadFailed
    )

    /**
     * True only when remaining() is positive for the interstitial cooldown counted from the last
     * load time at currentTime. With no config the span is 0.
     */
    override val isAutoLoadEnabled: Boolean
        get() = loadTimes.lastLoadTime.remaining(
            spanMillis = ads?.interstitial?.cooldown ?: 0,
            timeMillis = currentTime,
        ) > 0

    override val showCooldown: Long
        get() = 0

    override suspend fun loadDelay(): Long =
        loadTimes.lastLoadTime.remaining(
            spanMillis = ads?.interstitial?.cooldown ?: 0,
            timeMillis = currentTime
        ).coerceAtLeast(minimumValue = 0)

    override fun Session.updateSession() {
        session.scene = Session.Scene.Interstitial
    }

    override
    /**
     * A null activity returns null before any provider call, and a null adProvider also yields
     * null.
     */
    fun AdProvider.fetchAd(activity: Activity?, callback: ProvidedLoadCallback): Unit? =
        adProvider?.loadInterstitial(activity ?: return null, callback)

    override
    fun AdProvider.showAd(activity: Activity?, callback: ProvidedShowCallback): Unit? =
        adProvider?.showInterstitial(activity ?: return null, callback)
}
