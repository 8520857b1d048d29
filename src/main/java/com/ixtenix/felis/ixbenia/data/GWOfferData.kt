package com.ixtenix.felis.ixbenia.data

/**
 * A cross-promotion offer tile: its icon and video, the URLs its impression and click are
 * reported to, the direct action URL that replaces the click redirect, and the signed payload.
 */
class GWOfferData : GWBaseData() {
    var id: String? = null
    var impUrl: String? = null
    var clickUrl: String? = null
    var actionUrl: String? = null
    var videoUrl: String? = null
    var creativeUrl: String? = null
    var payload: String? = null
    var signature: String? = null
}
