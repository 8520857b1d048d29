package com.ixtenix.inventory.navidad.adapters.rtb.communication

/**
 * The kinds of impression a bid request may ask for (the RTB payload's "iTs").
 */
enum class RtbRequestImpressionTypes {
    BANNER,
    VIDEO
}
