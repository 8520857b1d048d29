/*
 * Configures the splash full-screen inventory on FullScreenInventoryBase. Auto-load is off, no
 * load delay or show cooldown is set here, the session scene becomes SplashAd, and load and show
 * go to the splash provider calls.
 */
package com.ixtenix.felis.inventory.splash

import android.app.Activity
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.inventory.FullScreenInventoryBase
import sdk.felis.ads.provider.AdProvider
import sdk.felis.ads.provider.ProvidedLoadCallback
import sdk.felis.ads.provider.ProvidedShowCallback
import sdk.felis.api.inventory.splash.SplashAd

internal class SplashAdImpl : FullScreenInventoryBase(), SplashAd {

    override val isAutoLoadEnabled: Boolean
        get() = false

    override suspend fun loadDelay(): Long = 0

    override val showCooldown: Long
        get() = 0

    override fun Session.updateSession() {
        session.scene = Session.Scene.SplashAd
    }

    /**
     * A null activity or a null adProvider makes this return null without loading.
     */
    override fun AdProvider.fetchAd(activity: Activity?, callback: ProvidedLoadCallback): Unit? =
        adProvider?.loadSplash(activity ?: return null, callback)

    override fun AdProvider.showAd(activity: Activity?, callback: ProvidedShowCallback): Unit? =
        adProvider?.showSplash(activity ?: return null, callback)
}
