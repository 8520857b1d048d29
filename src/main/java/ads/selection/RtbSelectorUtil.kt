package ads.selection

import adloader.AdLoaderStates
import android.app.Activity
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import rtb.RtbAdAdapter

object RtbSelectorUtil {

    suspend fun getRtbImpressionExtension(
        activity: Activity,
        adLoaderState: AdLoaderStates,
        adAdapters: List<AdAdapter>,
        platformExtras: LinkedHashMap<String, Any>
    ): Map<String, Any>? {
        // RTB data consumers by network name, skipping adapters restricted for this ad unit
        val rtbAdAdapters = adAdapters.mapNotNull { adAdapter ->
            val restriction = adAdapter.getRestriction(adLoaderState.adUnit)
            restriction?.reason

            // Restricted adapters are dropped. Adapters sharing a network name keep only the last
            // one.
            if (restriction != null) null
            else (adAdapter as? RtbDataConsumerAdapter)?.let { adAdapter.adNetworkName to it }
        }.toMap()

        // Platform extras take precedence over fetched bidder data. Partners with neither are
        // dropped, and an empty map becomes null.
        return (adLoaderState.adAdapter as RtbAdAdapter)
            .bidderPayloads?.mapNotNull { (partnerId, partnerPayload) ->
                platformExtras[partnerId]?.let {
                    m40.v_2.E0(30, it.toString())

                    return@mapNotNull partnerId to it
                } ?: rtbAdAdapters[partnerPayload.networkId]?.fetchBidderData(activity)
                    ?.get(partnerPayload.networkId)?.let {
                        m40.v_2.E0(30, it.toString())

                        return@mapNotNull partnerId to it
                    }

                return@mapNotNull null
            }?.toMap()?.takeIf { it.isNotEmpty() }
    }
}
