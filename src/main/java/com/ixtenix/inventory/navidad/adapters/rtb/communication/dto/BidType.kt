package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

/**
 * The kind of creative a bid carries (the prebid "type"): MRAID markup or a VAST video.
 */
enum class BidType {
    MRAID,
    VIDEO
}
