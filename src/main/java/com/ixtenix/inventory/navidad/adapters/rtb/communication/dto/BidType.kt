package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.Json

/**
 * The kind of creative a bid carries (the prebid "type"): a VAST video or MRAID markup. The
 * renderer controller reads the position: 0 gets the VAST renderer, 1 the MRAID one.
 */
enum class BidType {
    @Json(name = "VIDEO") VAST,
    MRAID
}
