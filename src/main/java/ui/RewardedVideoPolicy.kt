/*
 * Sets the timing and hooks for rewarded video ads on top of the full-screen inventory base. It
 * reports no remaining cooldown, derives activity and load delay from the configured rewarded
 * interval, lists the scene events that trigger a load, and forwards load and show to the
 * adapter's rewarded calls.
 */
package ui

import inventory.FullScreenAdInventory
import android.app.Activity
import com.ixtenix.felis.core.session.Session
import java.util.Calendar
import app.adapter.AdAdapter2
import app.adapter.AdUnitsEventListener
import app.adapter.AdUnitsLifecycleListener
import app.inventory.FullScreenInventoryBase
import app.inventory.SceneEvent

class RewardedVideoPolicy : FullScreenInventoryBase(), FullScreenAdInventory {

    /**
     * Five minutes is 300000 ms; it is used only by awaitLoadDelay when no interval is configured.
     */
    val defaultCooldownMillis = 5 * 60 * 1000L

    override fun computeRemainingCooldown(): Long = 0L

    /**
     * Active while startedAt plus the interval is still after checkedAt: startedAt 1000, interval
     * 60000 and checkedAt 30000 give 31000, so active. Without a configured interval the fallback
     * is 0, not the default cooldown.
     */
    override val isActive: Boolean
        get() = timestamps.startedAt + (adsConfig?.rewarded?.interval ?: 0L) - timestamps.checkedAt > 0L

    /**
     * Uses the current wall-clock time, and any negative remainder is clamped to 0 so the delay is
     * never negative.
     */
    override suspend fun awaitLoadDelay(): Long =
        remainingTime(
            timestamps.startedAt,
            adsConfig?.rewarded?.interval ?: defaultCooldownMillis,
            Calendar.getInstance().timeInMillis,
        ).coerceAtLeast(0)

    override val triggerEvents: Set<SceneEvent> = arrayOf(
        SceneEvent.OnResume,
        SceneEvent.OnLoadFailed,
        SceneEvent.OnShowFinish,
    ).toSet()

    override fun Session.trackSession() {
        session().setScene(Session.Scene.RewardedVideo)
    }

    /**
     * Returns null when adInventory is absent, in which case nothing is loaded.
     */
    override fun AdAdapter2.loadAd(activity: Activity?, callback: AdUnitsLifecycleListener): Unit? =
        adInventory?.loadRewarded(activity, callback)

    override fun AdAdapter2.showAd(activity: Activity?, callback: AdUnitsEventListener): Unit? =
        adInventory?.showRewarded(activity, callback)
}
