package app.zenvavex

import com.ixtenix.inventory.renderer2.common.RendererSettings

/**
 * Data structure holding VAST ad response
 */
data class VastAdItems(val vastAd: String, val clickTrackers: List<String>? = null, val settings: RendererSettings)
