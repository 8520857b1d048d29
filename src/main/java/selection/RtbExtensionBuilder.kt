/*
 * Builds the per-bidder token map for a header-bidding request from pre-supplied tokens or from
 * signals that waterfall adapters collect. Each bidder from the RTB source takes its token from
 * extTokens first, else from a matching signal collector, and bidders with neither are dropped.
 */
package selection

import android.app.Activity
import app.ads.rtb.RtbBidderSource
import app.ads.rtb.SignalCollector
import ads.markers.LoggerProvider
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

class RtbExtensionBuilder {

    /**
     * Decide on the HB selector extra parameters.
     */
    suspend fun getRtbImpressionExtension(
        activity: Activity,
        options: AuctionRecord,
        selector: RtbBidderSource,
        waterfall: List<AdAdapter>,
        extTokens: Map<String, Any>
    ): Map<String, Any>? {
        // Adapters without a fetched ad that can collect signals themselves, keyed by adapter name
        val signalsSrc = waterfall.mapNotNull { adapter ->
            val collector = adapter as? SignalCollector
            // fetchAd runs for every adapter; only collectors with no fetched ad are kept, and a
            // duplicate adapter name keeps the last one.
            val fetched = adapter.fetchAd(options)
            LoggerProvider.getLogger().debug("HB Selector - {} fetched: {}", adapter.getAdUnitId(), fetched != null)
            (if (fetched == null) collector else null)?.let { adapter.getAdapterName() to it }
        }.toMap()
        // Returns null when the source has no bidders or none ends up with a token.
        return selector.getBidders2()?.map { bidders ->
            val token = extTokens[bidders.key]
            if (token != null) {
                // Only the first 30 characters of the token are logged.
                LoggerProvider.getLogger().debug("HB Selector - {} Token: {}", bidders.key, token.toString().take(30))
                bidders.key to token
            } else {
                // The bidder's networkId is matched against adapter names, and the signals are
                // read under that same id.
                val collector = signalsSrc[bidders.value.networkId]
                val signals = if (collector != null) {
                    LoggerProvider.getLogger().debug("HB Selector - collecting signals for {}", bidders.key)
                    collector.collectSignals(activity)?.get(bidders.value.networkId)
                } else null
                if (signals != null) {
                    LoggerProvider.getLogger().debug("HB Selector - {} Token: {}", bidders.key, signals.toString().take(30))
                    bidders.key to signals
                }
                else null
            }
        }?.filterNotNull()?.toMap()?.takeIf { it.isNotEmpty() }

    }
}
