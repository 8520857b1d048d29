package com.ixtenix.inventory.navidad.adapters.amazon.payloads

import androidx.annotation.Keep
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload

@Keep
data class AmazonPayloadData(
    val bidders: Map<String, RtbBidderPayload>
) {

    companion object {
        fun fromMap(map: Map<String, Any?>): AmazonPayloadData {
            @Suppress("UNCHECKED_CAST")
            val biddersMap =
                // entries whose key is not a String or whose value is not a bidder payload are skipped
                (map["bCs"] as? Map<Any?, Any?>)?.mapNotNull {
                    val key = it.key as? String
                    val payload = it.value as? RtbBidderPayload
                    if (key == null || payload == null) null else key to payload
                }

            // A missing "bCs" entry, or one that is not a map, gives an empty bidder map.
            return AmazonPayloadData(biddersMap?.toMap() ?: emptyMap())
        }
    }

    /**
     * Always false; nothing read in fromMap can change it.
     */
    val isTestMode: Boolean
        get() = false
}
