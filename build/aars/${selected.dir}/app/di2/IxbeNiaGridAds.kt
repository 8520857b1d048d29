package app.di2

import com.ixtenix.felis.ads.FullScreenAds
import com.ixtenix.inventory.api.core.AdIconData

/**
 * Full-screen ads that also expose icon data for a grid.
 */
interface IxbeNiaGridAds : FullScreenAds {
    /**
     * May be null, so callers must handle a missing list.
     */
    val ixbeNiaIconData: List<AdIconData>?
}
