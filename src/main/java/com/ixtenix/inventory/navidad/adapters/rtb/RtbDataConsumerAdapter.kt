package com.ixtenix.inventory.navidad.adapters.rtb

import ads.model.CreativeApi
import android.app.Activity

/**
 * An adapter whose network takes part in an RTB auction: it hands its SDK's bidder data to the
 * bid request and reads the parameters of the bid it won.
 */
interface RtbDataConsumerAdapter {

    /** The SDK's bidder data for the bid request, keyed by network id; null when it has none. */
    suspend fun getRtbImpressionExtension(activity: Activity): Map<String, Any?>?

    /** Extra bid request parameters (the payload's price threshold). */
    fun getRtbExtraParams(): Map<String, Any?>

    /** The parameters of the bid this adapter won; empty unless the adapter reads them. */
    fun getRtbBidParams(): Map<String, String> = emptyMap()

    /** The creative APIs the network supports; none unless the adapter names them. */
    fun getCreativeApis(): CreativeApi? = null
}
