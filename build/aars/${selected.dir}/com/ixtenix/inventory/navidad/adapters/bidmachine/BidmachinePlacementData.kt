package com.ixtenix.inventory.navidad.adapters.bidmachine

import androidx.annotation.Keep

@Keep
data class BidmachinePlacementData(
    val sellerId: String
) {
    companion object {
        /**
         * A missing sellerId becomes an empty string, which the adapters reject at load.
         */
        fun parse(
            data: Map<String, String>
        ): BidmachinePlacementData {
            return BidmachinePlacementData(
                sellerId = data["sellerId"].orEmpty()
            )
        }
    }
}
