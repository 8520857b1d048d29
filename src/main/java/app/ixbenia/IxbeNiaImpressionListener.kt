/*
 * Logs impressions for list rows the first time they become fully visible during scrolling. For
 * each such row's ViewHolderBase items, it logs an analytics event. For CP offers, it either
 * queues the offer on the UrlResolver's pendingUrls for a batched send to the configured
 * impression URL, or sends the offer's own impression URL, both on defaultExecutor.
 */
package app.ixbenia

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calrivo.UrlResolver
import app.ixbenia.events.IxbeniaImpressionEvent
import app.ixbenia.holder.ViewHolderBase
import com.ixtenix.felis.core.config.domain.IxbeNiaConfig
import com.ixtenix.felis.ixbenia.data.GWBaseData
import com.ixtenix.felis.ixbenia.data.GWOfferData
import com.ixtenix.felis.ixbenia.utils.GWImpression
import felis.compat.defaultExecutor
import services.AnalyticsRegistry

/**
 * The no-argument constructor leaves all four fields null, and onScrolled dereferences them with
 * !!, so they must be set before scrolling, as the secondary constructor does.
 */
class IxbeNiaImpressionListener() : RecyclerView.OnScrollListener() {

    constructor(layoutManager: LinearLayoutManager, config: IxbeNiaConfig?, impressionHandler: UrlResolver) : this() {
        this.layoutManager = layoutManager
        this.config = config
        this.impressionHandler = impressionHandler
        trackedPositions = HashSet()
    }

    @JvmField
    var layoutManager: LinearLayoutManager? = null

    @JvmField
    var impressionHandler: UrlResolver? = null

    @JvmField
    var config: IxbeNiaConfig? = null

    /**
     * Holds the adapter positions already handled; a position stays here for the listener's
     * lifetime, so each one is processed at most once.
     */
    @JvmField
    var trackedPositions: HashSet<Int>? = null

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val startPosition = layoutManager!!.findFirstCompletelyVisibleItemPosition()
        val endPosition = layoutManager!!.findLastCompletelyVisibleItemPosition()

        for (position in startPosition..endPosition) {
            // When nothing is completely visible, both ends are -1, so the range holds only -1 and
            // this skip ends the loop.
            if (position == -1) {
                // No completely visible item
                continue
            }

            if (trackedPositions!!.contains(position)) {
                continue
            } else {
                // The position is marked before the holder lookup, so it counts as handled even if
                // no ViewHolderBase is found for it.
                trackedPositions!!.add(position)
            }

            // viewholder is needed to access item data
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)

            if (viewHolder is ViewHolderBase) {
                viewHolder.items?.let {
                    for (item in it) {
                        // Items after the first one with a null name are not tracked.
                        if (item.name == null) break

                        trackGwImpression(item)

                        if (item.type == GWBaseData.ItemType.CP) {
                            val handler = impressionHandler!!
                            val impressionUrl = config!!.impressionUrl
                            val offer = item as GWOfferData
                            // Example: with a non-empty config URL the offer is batched; with an
                            // empty config URL and impUrl set, impUrl is sent alone; with an empty
                            // config URL and a null impUrl, nothing is sent.
                            if (!impressionUrl.isNullOrEmpty() || offer.impUrl == null) {
                                if (!impressionUrl.isNullOrEmpty()) {
                                    // The check and the add run under the same lock that
                                    // sendPending drains with, so an offer added after a drain
                                    // sees an empty queue and schedules the next batch.
                                    val wasEmpty = synchronized(handler.pendingUrls) {
                                        val empty = handler.pendingUrls.size == 0
                                        handler.pendingUrls.add(offer)
                                        empty
                                    }
                                    // Only the first queued offer schedules the send
                                    if (wasEmpty) {
                                        defaultExecutor.execute { sendPending(handler, impressionUrl) }
                                    }
                                }
                            } else {
                                defaultExecutor.execute { UrlResolver.sendTracking(offer.impUrl, null) }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun trackGwImpression(it: GWBaseData) {
        AnalyticsRegistry.getDefault().logEvent(
            IxbeniaImpressionEvent(
                it.unitTypeStr.orEmpty(),
                it.appId.orEmpty(),
                it.rowIdx.toLong(),
                it.colIdx.toLong(),
                it.prepareItemConf(),
                it.prepareItemConf()
            )
        )
    }

    /**
     * Sends every queued offer to [url] as one impression list; offers queued while it runs
     * start the next send.
     */
    private fun sendPending(handler: UrlResolver, url: String) {
        val offers = synchronized(handler.pendingUrls) {
            ArrayList(handler.pendingUrls).also { handler.pendingUrls.clear() }
        }
        // Entries that are not GWOfferData are dropped, and null ids become empty strings.
        val impressions = offers.filterIsInstance<GWOfferData>().map { offer ->
            GWImpression(offer.signature, offer.payload, offer.id.orEmpty(), offer.rowIdx, offer.colIdx)
        }
        UrlResolver.sendTracking(url, ArrayList(impressions))
    }
}
