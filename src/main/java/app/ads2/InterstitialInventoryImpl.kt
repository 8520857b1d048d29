/*
 * Sets up the interstitial ad slot on top of FullScreenInventoryBase. It names the scene events
 * returned as the auto-load set. It passes load and show calls to the adapter's interstitial
 * methods. It works out load and show waits from session time and retry values checked against the
 * interstitial config.
 */
package app.ads2

import android.app.Activity
import app.adapter.AdAdapter2
import app.adapter.AdUnitsEventListener
import app.adapter.AdUnitsLifecycleListener
import app.inventory.FullScreenInventoryBase
import app.inventory.SceneEvent
import com.ixtenix.felis.core.session.Session

class InterstitialInventoryImpl : FullScreenInventoryBase(), InterstitialInventory {

    /**
     * The four scene events handed out by getAutoLoadEventSet.
     */
    @JvmField
    val triggerEvents: Set<SceneEvent> = setOf(
        SceneEvent.OnResume,
        SceneEvent.OnLoadFailed,
        SceneEvent.OnShowFinish,
        SceneEvent.OnNewSession
    )

    override fun getAutoLoadEventSet(): Set<SceneEvent> = triggerEvents

    override fun isActive(): Boolean = true

    override fun Session.trackSession() {
        getSession().updateScene(Session.Scene.Interstitial)
    }

    /**
     * Yields null, and loads nothing, when adInventory is null; otherwise it returns the adapter's
     * load result.
     */
    override fun AdAdapter2.loadAd(
        activity: Activity?,
        callback: AdUnitsLifecycleListener
    ): Unit? {
        return adInventory?.loadTtftvInterstitial(activity, callback)
    }

    override fun AdAdapter2.showAd(activity: Activity?, callback: AdUnitsEventListener): Unit? {
        return adInventory?.showTtftvInterstitial(activity, callback)
    }

    /**
     * The result is the largest of three clamped values and 0L, so it is never negative. When ads
     * or its interstitial entry is null, each cutoff becomes 0.
     */
    override suspend fun awaitLoadDelay(): Long {
        // One reading of the clock is shared by all three checks, so they are judged against the
        // same instant.
        val now = currentTimeMillis()
        return maxOf(
            clampTimeRemaining(
                timeValue = TimeValues.initialDelay,
                cutoffTimestamp = ads?.interstitial?.loadInitialDelay ?: 0,
                now = now
            ),
            clampTimeRemaining(
                timeValue = getSession().getSessionTime(),
                cutoffTimestamp = ads?.interstitial?.loadSessionDelay ?: 0,
                now = now
            ),
            clampTimeRemaining(
                timeValue = TimeValues.retryDelay,
                cutoffTimestamp = ads?.interstitial?.loadRetryDelay ?: 0,
                now = now
            ),
            0L
        )
    }

    /**
     * This works the same way as awaitLoadDelay, but it uses the show delays and has no
     * initial-delay term.
     */
    override fun getRemainingCooldown(): Long {
        val now = currentTimeMillis()
        return maxOf(
            clampTimeRemaining(
                timeValue = getSession().getSessionTime(),
                cutoffTimestamp = ads?.interstitial?.showSessionDelay ?: 0,
                now = now,
            ),
            clampTimeRemaining(
                timeValue = TimeValues.retryDelay,
                cutoffTimestamp = ads?.interstitial?.showRetryDelay ?: 0,
                now = now,
            ),
            0L,
        )
    }
}
