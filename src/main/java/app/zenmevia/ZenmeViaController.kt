package app.zenmevia

import android.app.Activity
import app.adapter.AdAdapter
import app.adapter.AdUnitsEventListener
import app.adapter.AdUnitsLifecycleListener
import app.inventory.FullScreenInventoryBase
import app.inventory.SceneEvent
import com.ixtenix.felis.core.session.Session
import java.util.Calendar
import kotlin.math.max

/**
 * Implementation of auto-news inventory.
 * Rules: show only 1 auto-news per day.
 */
class ZenmeViaController(
    private val repository: ZenmeViaRepository
) : FullScreenInventoryBase(), ZenmeViaInventory {

    override val supportedEvents = setOf(SceneEvent.OnNewSession)

    override val isActive = true

    /**
     * No cooldown of its own; the once-per-day spacing comes from awaitLoadDelay.
     */
    override val remainingCooldown = 0L

    /**
     * False while no ad inventory is set.
     */
    override fun isAvailable() = adInventory?.isZenmeViaEnabled ?: false

    override fun Session.trackSession() {
        session.setScene(Session.Scene.CrossPromo)
    }

    override suspend fun awaitLoadDelay(): Long {
        // Wait at least one day when postponed, and never load before the next midnight
        // after the last show time.
        val afterFirstSessionDelay = if (session.shouldPostpone()) {
            // One day in millis (24 × 60 × 60 × 1000).
            86_400_000L
        } else 0L

        val cal = Calendar.getInstance()
        cal.timeInMillis = repository.lastShowTime

        // Built in the default time zone, so "midnight" is local midnight of the last-show day.
        val midNight = Calendar.getInstance()
        midNight.set(
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DATE),
            0, 0
        )

        // next midnight since the last show time of auto-news.
        midNight.add(Calendar.DATE, 1)

        // Clamped to 0 once that midnight has passed, so a stored 0 (never shown) gives no wait.
        // Example: last show 15:00, now 20:00 the same day gives 4 h, 14_400_000 ms.
        val nextMidNight = max(midNight.timeInMillis - currentTimeMillis(), 0)

        return max(afterFirstSessionDelay, nextMidNight)
    }

    override fun onAccumulatedTime(elapsed: Long) {
        // Store the last show time to keep track of next day's auto-news load time.
        repository.lastShowTime = elapsed
    }

    override fun AdAdapter.loadAd(context: Activity?, callback: AdUnitsLifecycleListener): Unit? {
        // Returns null when no ad inventory is set.
        return adInventory?.loadZenmeVia(context, callback)
    }

    override fun AdAdapter.showAd(context: Activity?, callback: AdUnitsEventListener): Unit? {
        // Returns null when no ad inventory is set.
        return adInventory?.showZenmeVia(context, callback)
    }
}
