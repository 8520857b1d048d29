/*
 * Builds the RTB impression extension, keyed by partner id, for the bidder partners of an ad
 * provider's adapter.
 */
package ads.selection

import ads.preload.AdProvider
import android.app.Activity
import app.ads.rtb.RtbBidderSource
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

object RtbSelectorUtil {

    /**
     * A platformExtras entry for the partner wins. Otherwise the RTB data consumer registered
     * under the partner's network id is asked for its extension, and the entry under that id is
     * used. Partners with neither are dropped, and null is returned when bidders2 is null or
     * nothing matched.
     */
    suspend fun getRtbImpressionExtension(
        activity: Activity,
        adLoaderState: AdProvider,
        adAdapters: List<AdAdapter>,
        platformExtras: LinkedHashMap<String, Any>
    ): Map<String, Any>? {
        // RTB data consumers by network name, skipping adapters restricted for this ad unit
        val rtbAdAdapters = adAdapters.mapNotNull { adAdapter ->
            val restriction = adAdapter.findFilterForAdUnits(adLoaderState.adUnits)
            restriction?.reason

            // Adapters with a filter for the provider's ad units are excluded. When two adapters
            // share a network name, toMap keeps the later one.
            if (restriction != null) null
            else (adAdapter as? RtbDataConsumerAdapter)?.let { adAdapter.networkName to it }
        }.toMap()

        // The cast throws ClassCastException when the provider's adapter is not an
        // RtbBidderSource.
        return (adLoaderState.adapter as RtbBidderSource)
            .bidders2?.mapNotNull { (partnerId, partnerPayload) ->
                platformExtras[partnerId]?.let {
                    it.toString().take(30)

                    return@mapNotNull partnerId to it
                } ?: rtbAdAdapters[partnerPayload.networkId]?.getRtbImpressionExtension(activity)
                    ?.get(partnerPayload.networkId)?.let {
                        it.toString().take(30)

                        return@mapNotNull partnerId to it
                    }

                return@mapNotNull null
            }?.toMap()?.takeIf { it.isNotEmpty() }
    }
}
