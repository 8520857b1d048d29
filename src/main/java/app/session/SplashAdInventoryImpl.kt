/*
 * Splash-ad variant of the full-screen inventory, which reports itself never active, with no
 * cooldown and no load delay. Loading and showing go to the adapter's adInventory splash calls and
 * do nothing when adInventory is null. Session tracking sets the SplashAd scene.
 */
package app.session

import android.app.Activity
import app.adapter.AdAdapter2
import app.adapter.AdUnitsEventListener
import app.adapter.AdUnitsLifecycleListener
import app.inventory.FullScreenInventoryBase
import com.ixtenix.felis.core.session.Session

class SplashAdInventoryImpl :
    FullScreenInventoryBase<AdAdapter2>(),
    SplashAdInventory {
    override val isActive: Boolean
        get() = false
    override val remainingCooldown: Long
        get() = 0L

    override suspend fun awaitLoadDelay() = 0L

    override fun AdAdapter2.loadAd(
        activity: Activity?,
        callback: AdUnitsLifecycleListener,
    ) = adInventory?.loadSplash(activity, callback)

    override fun AdAdapter2.showAd(
        activity: Activity?,
        callback: AdUnitsEventListener,
    ) = adInventory?.showSplash(activity, callback)

    override fun Session.trackSession() = session.setScene(Session.Scene.SplashAd)
}
