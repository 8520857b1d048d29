/*
 * Wires the TalbeVio ad format into the shared full-screen inventory flow. Load, show,
 * availability and icon lookup are delegated to adInventory, which yield null or false when it is
 * absent. Loading starts automatically only on new-session events, with zero load delay and zero
 * cooldown, and the session is marked as a cross-promo scene.
 */
package ui.session

import android.app.Activity
import app.adapter.AdAdapter
import app.adapter.AdUnitsEventListener
import app.adapter.AdUnitsLifecycleListener
import app.inventory.FullScreenInventoryBase
import app.inventory.SceneEvent
import com.ixtenix.felis.core.session.Session

class TalbeVioInventoryImpl :
    FullScreenInventoryBase(),
    TalbeVioInventory {

    private val newSessionEvents = setOf(SceneEvent.OnNewSession)

    override val autoLoadEventSet: Set<SceneEvent>
        get() = newSessionEvents

    /**
     * A null adInventory counts as unavailable.
     */
    override fun isAvailable(): Boolean = adInventory?.isTalbeVioEnabled() ?: false

    override suspend fun awaitLoadDelay(): Long = 0L

    override fun AdAdapter.loadAd(activity: Activity?, callback: AdUnitsLifecycleListener): Unit? =
        adInventory?.loadTalbeVio(activity, callback)

    override val isActive: Boolean
        get() = true

    override fun getRemainingCooldown(): Long = 0L

    override fun Session.trackSession() {
        session.setScene(Session.Scene.CrossPromo)
    }

    override fun AdAdapter.showAd(activity: Activity?, callback: AdUnitsEventListener): Unit? =
        adInventory?.showTalbeVio(activity, callback)

    override fun getTalbeVioIconPath(): String? =
        adInventory?.getTalbeVioIconPath()

    /**
     * Accumulated time is not used by this format.
     */
    override fun onAccumulatedTime(millis: Long) {
        // IGNORE
    }
}
