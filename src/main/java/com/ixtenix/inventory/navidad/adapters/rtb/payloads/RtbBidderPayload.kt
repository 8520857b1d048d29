package com.ixtenix.inventory.navidad.adapters.rtb.payloads

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * One bidder's entry of the RTB payload ("bCs"): the network it stands for, the adapters that may
 * render its bids and the rendering controls handed to the interstitial renderer.
 */
@JsonClass(generateAdapter = true)
@Keep
data class RtbBidderPayload(
    val networkId: String? = null,
    var rendererIds: List<String>? = null,
    val interstitialRenderingControlMap: Map<String, Any?>? = null
) {
    /** A rendering control as a flag (the HTML renderer's skipEnabled); false when unset. */
    fun getBoolOrDefault(key: String): Boolean = interstitialRenderingControlMap?.get(key) as? Boolean ?: false
}
