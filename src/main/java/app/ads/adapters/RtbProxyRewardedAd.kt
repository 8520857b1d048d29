package app.ads.adapters

import ads.format.AdRequestType
import ads.rtb.InventoryRenderer
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.rtb.RtbBidProcessor
import creatives.CreativeSizesUtils
import request.AdRequest2

/**
 * The rewarded ad of the news RTB adapter (RtbRewardedAdapter.rewardedAd): what it is built with,
 * and the load callback it reports to. Nothing reads it yet.
 */
class RtbProxyRewardedAd(
    val adParams: AdRequest2,
    val appServices: AppServices,
    val creativeSizesUtils: CreativeSizesUtils,
    val price: Double?,
    val renderer: InventoryRenderer,
    val rtbProxy: RtbBidProcessor,
    val requestType: AdRequestType,
    val onLoaded: (AdError2?) -> Unit,
)
