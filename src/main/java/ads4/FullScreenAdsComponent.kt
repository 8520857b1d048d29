/*
 * Adds a setup step that takes a BannerModule to the full-screen ads contract.
 */
package ads4

import com.ixtenix.felis.ads.FullScreenAds
import modules.BannerModule

internal interface FullScreenAdsComponent : FullScreenAds {
    fun setUp(module: BannerModule)
}
