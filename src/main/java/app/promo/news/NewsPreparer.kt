/*
 * Turns a NewsData's placements into loadable creative items and decides, per precache strategy,
 * which of them to load. buildItems must run before the other methods because items is lateinit.
 * precache either loads items through prepareItem or, when loading is not needed or already done,
 * runs the pending dispatcher through runPending. getReadyItems is what the manager and handler
 * read to find showable creatives.
 */
package app.promo.news

import androidx.fragment.app.PairRunnable
import androidx.media3.exoplayer.analytics.CallbackDispatcher
import app.content.PlacementRequest
import app.content.ResourceResolver
import ui.NameInterner
import app.util.StringUtil
import kotlin.jvm.internal.m0_2

class NewsPreparer {
    lateinit var resolver: ResourceResolver
    lateinit var data: NewsData
    lateinit var items: ArrayList<AdErrorMapper>
    lateinit var language: String

    @Volatile
    private var prepareCount: Int = 0
    private var active: Boolean = false
    private var pendingTask: CallbackDispatcher? = null

    companion object {
        val LOG = NameInterner.intern("NewsPreparer")
    }

    fun runPending() {
        // The pending task is taken and cleared under the lock but run outside it, so each pending
        // task runs at most once.
        val t = synchronized(this) {
            pendingTask.also { pendingTask = null }
        }
        if (t != null) {
            val owner = t.c as NewsManager
            m0_2.k(PairRunnable(24, owner, t.d as PlacementRequest))
        }
    }

    fun prepareItem(item: AdErrorMapper, isImpression: Boolean, isAutoTracking: Boolean) {
        val currentCount = prepareCount
        val plimit = data.limit
        // Only non-auto-tracking loads count against data.limit; example limit 2: once two loads
        // have started, a third call returns without loading.
        if (!isAutoTracking && currentCount >= plimit) {
            return
        }
        if (!item.isReady(isAutoTracking)) {
            return
        }
        val cb = CreativeCallback(this, item, isImpression)
        synchronized(item) {
            // Readiness is checked again under the item's lock so only one caller starts the load
            // and increments prepareCount.
            if (item.isReady(isAutoTracking)) {
                prepareCount++
                item.load(cb, isAutoTracking)
                return
            }
        }
        // An item that stopped being ready between the checks gets onStart then onCancel on the
        // callback without a load.
        cb.onStart()
        cb.onCancel()
    }

    fun precache(isImpression: Boolean) {
        // Ordinal 0 never precaches, 1 only for impressions, 2 to 5 always.
        val shouldPrecache = when (data.strategy.ordinal) {
            0 -> false
            1 -> isImpression
            2, 3, 4, 5 -> true
            else -> throw IllegalArgumentException("Unknown NewsData.PrecacheStrategy: ${data.strategy}")
        }
        if (!shouldPrecache) {
            runPending()
            return
        }

        var allFullCachedSatisfied = true
        var allFullCachedSpan = true
        synchronized(this) {
            for (i in items.indices) {
                val item = items[i]
                // Only the first item decides allFullCachedSatisfied; with no items both flags
                // stay true.
                if (i == 0) allFullCachedSatisfied = item.isCached()
                if (!item.isCached()) {
                    allFullCachedSpan = false
                    break
                }
            }
        }

        // Strategy ALL skips this branch; otherwise, with the first item cached, ordinal 2 stops,
        // 3 continues only for impressions, and 4 and 5 continue; example: ordinal 3 without an
        // impression runs the pending task and returns.
        if (allFullCachedSatisfied && data.strategy != PrecacheStrategy.ALL) {
            runPending()
            val proceed = when (data.strategy.ordinal) {
                0 -> false
                1 -> isImpression
                2 -> false
                3 -> isImpression
                4, 5 -> true
                else -> throw IllegalArgumentException("Unknown NewsData.PrecacheStrategy: ${data.strategy}")
            }
            if (!proceed) {
                return
            }
        }

        if (allFullCachedSpan) {
            runPending()
            return
        }
        for (i1 in items.indices) {
            prepareItem(items[i1], isImpression, false)
        }
    }

    fun getReadyItems(): ArrayList<AdErrorMapper> {
        return ArrayList<AdErrorMapper>().apply {
            for (item in items) {
                // Built anew on each call, so expiry is checked at call time.
                if (item != null && !item.creative.isExpired()) add(item)
            }
        }
    }

    fun buildItems() {
        items = ArrayList(data.placements.size)
        for (i1 in 0 until data.placements.size) {
            val placement = data.placements[i1]
            val creative = if (placement.isExpired()) {
                null
            } else {
                val r = resolver
                val l = language
                AdErrorMapper().apply {
                    this.creative = placement
                    this.key = r.resolve(placement.creativeKey, l)
                    if (StringUtil.hasText(placement.backupKey)) {
                        this.fallbackKey = r.resolve(placement.backupKey, l)
                    }
                    placement.localizedKey?.let { videoKey ->
                        this.video = r.resolve(videoKey, l)
                    }
                }
            }
            // Expired placements are skipped, so item indices need not match placement indices.
            creative?.let { items.add(it) }
        }
    }
}
