/*
 * Supplies the interstitial parts of a full-screen ad inventory. Loads are triggered on resume and
 * after a failed load, and the wait before loading comes from the last ad timestamp and the
 * configured interstitial delay. Loading and showing go through the adapter's interstitial
 * inventory.
 */
package ads.interstitial2

import android.app.Activity
import app.adapter.AdAdapter2
import app.adapter.AdUnitsEventListener
import app.adapter.AdUnitsLifecycleListener
import app.ads2.InterstitialInventory
import app.inventory.FullScreenInventoryBase
import app.inventory.LoadTrigger
import com.ixtenix.felis.core.session.Session
import kotlin.math.max

class InterstitialAdController : FullScreenInventoryBase(), InterstitialInventory {

    override val remainingCooldown: Long
        get() = 0L

    override val triggers: Set<LoadTrigger> = setOf(LoadTrigger.OnResume, LoadTrigger.OnLoadFailed)

    override val isActive: Boolean
        get() = clampTimeRemaining(adState.lastTimestamp, adsConfig?.interstitial?.delay ?: 0L, currentTimeMillis()) > 0L

    /**
     * The remaining time is floored at 0, so a delay that has already passed gives no wait; with
     * no config the delay counts as 0.
     */
    override suspend fun awaitLoadDelay(): Long = max(
        clampTimeRemaining(
            adState.lastTimestamp,
            adsConfig?.interstitial?.delay ?: 0L,
            currentTimeMillis()
        ), 0L
    )

    override fun AdAdapter2.loadAd(activity: Activity?, callback: AdUnitsLifecycleListener): Unit? =
        adInventory?.loadInterstitial(activity, callback)

    override fun Session.trackSession() {
        sceneTracker.setScene(Session.Scene.Interstitial)
    }

    override fun AdAdapter2.showAd(activity: Activity?, callback: AdUnitsEventListener): Unit? =
        adInventory?.showInterstitial(activity, callback)
}
