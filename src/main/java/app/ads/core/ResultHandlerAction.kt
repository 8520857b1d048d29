/*
 * Routes one result callback to one of several unrelated handlers, chosen by the mode fixed at
 * construction. Each handler casts the captured target, the captured argument and the incoming
 * result to the types that mode expects. Mode 0 forwards a permission request result, and mode 1
 * finishes an InMobi banner load once initialization reports success or failure. Mode 2 stores a
 * loaded interstitial and signals its load callback, and mode 3 builds and tracks an impression
 * revenue event. Every other mode appends a node to a VAST document.
 */
package app.ads.core

import ad.adapters.BaseAdAdapter
import android.app.Activity
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.ixtenix.felis.permissions.PermissionRequestParams
import com.ixtenix.felis.permissions.PermissionRequester
import com.ixtenix.inventory.navidad.core.events.types.AdInfoEventData
import com.ixtenix.inventory.navidad.core.events.types.PartnerInfo
import app.event.AdEvent
import app.ads.overlay.AppServices
import ads.loading.AdLoadCallback
import ads.pangle.InterstitialAdHolder
import inmobi.InmobiBannerAdapter
import app.zenvavex.VastCompanionParser
import app.zenvavex.VastTag
import java.util.Locale
import org.w3c.dom.Document
import org.w3c.dom.Node

/**
 * The three values are never checked against each other and each mode casts them unconditionally,
 * so a mode paired with values of other runtime types fails with a ClassCastException.
 */
internal class ResultHandlerAction(
    private val target: Any?,
    private val argument: Any?,
    private val mode: Int
) : Function1<Any?, Unit> {

    override fun invoke(res: Any?) {
        when (mode) {
            0 -> {
                val params = target as PermissionRequestParams
                val cb = argument as PermissionResultCallback
                val r = res as PermissionRequester.PermissionRequestCallback
                // The result always carries false as its third value, alongside the captured
                // params and callback.
                r.onResult(
                    PermissionRequester.PermissionRequestResult(params, cb, false)
                )
            }

            1 -> {
                val init = target as InmobiBannerAdapter
                val ctx = argument as Activity
                val success = res as Boolean
                // On success the banner gets the payload extras, a fixed 320 by 50 size and auto
                // refresh turned off, and it is stored on the adapter only after load() has been
                // called.
                if (success) {
                    val creator = init.requestPayloadCreator
                    val l = init.listener
                    val ex = init.hasExpiry
                    val plc = init.placementId
                    val payload = init.payloadData

                    // addPayload runs before createExtras, so the extras are built after the
                    // payload is added. When createExtras returns null, no extras are set on the
                    // banner.
                    creator.addPayload(l, ex, plc, payload)
                    val extras = creator.createExtras(l, ex)

                    val adListener = init.BannerAdEventListener(null)

                    val plData = init.placementData
                    val placementId = plData.placement
                    val bannerAd = InMobiBanner(ctx, placementId)

                    extras?.let { bannerAd.setExtras(it) }
                    bannerAd.setListener(adListener)
                    bannerAd.setEnableAutoRefresh(false)
                    bannerAd.setBannerSize(320, 50)
                    bannerAd.load()

                    init.bannerView = bannerAd
                } else {
                    // A false result loads nothing and is reported as INTERNAL_ERROR with a fixed
                    // message through the adapter's error mapper.
                    val status = InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR
                    val adError = init.errorMapper.map(status.name, "InMobi SDK not initialized.")
                    init.handleCallback(adError)
                }
            }

            2 -> {
                val h = target as InterstitialAdHolder
                val cb = argument as AdLoadCallback
                val l = res as PAGInterstitialAd
                // The ad is assigned before onAdLoaded so the callback can already read it from
                // the holder.
                h.ad = l
                cb.onAdLoaded()
            }

            3 -> {
                val ctx = target as BaseAdAdapter
                val svc = argument as AppServices
                val mp = res as Map<String, Any?>?

                val au = ctx.adUnitName
                val info = ctx.adInfo
                // Without both an ad unit name and ad info, ue stays null and nothing is tracked.
                val ue = if (au != null && info != null) {
                    // The price comes from the winning bid, the partner's report or the configured ad adapter.
                    val params = info.auctionResult?.parameters
                    val price: String?
                    val revenuePartner: String?
                    val pricePrecision: AdInfoEventData.Precision
                    val priceProvider: AdInfoEventData.PriceProvider
                    // Auction parameters take priority unless their provider is Amazon. Otherwise,
                    // a missing price in the map falls back to the configured eCPM, and a present
                    // price is reported as partner-supplied.
                    if (!params.isNullOrEmpty() && params["adProvider"] != "Amazon") {
                        val bidParams = ctx.adInfo?.auctionResult?.parameters
                        if (bidParams != null) {
                            // The winning bid is divided by 1000 and printed with ten decimals, so
                            // "2500" becomes "2.5000000000". A non-numeric bid leaves price null,
                            // and no event is sent.
                            price = bidParams["winningBid"]?.toDoubleOrNull()?.let {
                                String.format(Locale.ENGLISH, "%.10f", it / 1000)
                            }
                            revenuePartner = bidParams["revenuePartner"]
                            pricePrecision = AdInfoEventData.Precision.PRECISE
                            priceProvider = AdInfoEventData.PriceProvider.O7HB
                        } else {
                            price = ctx.estimatedPrice()?.toString()
                            revenuePartner = ctx.adUnitName
                            pricePrecision = AdInfoEventData.Precision.ESTIMATED
                            priceProvider = AdInfoEventData.PriceProvider.O7RANKS
                        }
                    } else if (mp?.get("price") == null) {
                        // Takes the ecpm of the first adapter whose adapterId equals the unit
                        // name, within the first selector of the matching ad unit. Any missing
                        // link gives a null price, while an ecpm of 1500 becomes "1.5000000000".
                        val config = svc.configProvider.getConfig()
                        price = config?.findAdUnit(info.adUnit)
                            ?.adSelectors
                            ?.values
                            ?.firstOrNull()
                            ?.adapters()
                            ?.firstOrNull { it.adapterId == ctx.adUnitName }
                            ?.ecpm
                            ?.let { String.format(Locale.ENGLISH, "%.10f", it.toDouble() / 1000) }
                        revenuePartner = ctx.networkName
                        pricePrecision = AdInfoEventData.Precision.ESTIMATED
                        priceProvider = AdInfoEventData.PriceProvider.O7RANKS
                    } else {
                        price = mp?.get("price")?.toString()
                        revenuePartner = mp?.get("revenuePartner")?.toString()
                        pricePrecision = AdInfoEventData.Precision.parse(mp?.get("pricePrecision")?.toString())
                        priceProvider = AdInfoEventData.PriceProvider.PARTNER
                    }

                    // Picks the first PartnerInfo entry matching both precision and provider, or
                    // PARTNER_UNKNOWN. The event carries that entry's priceProvider, which can
                    // differ from the one chosen above when the fallback applies.
                    val partner = PartnerInfo.entries
                        .filter { it.precision == pricePrecision }
                        .firstOrNull { it.priceProvider == priceProvider }
                        ?: PartnerInfo.PARTNER_UNKNOWN

                    if (price != null) {
                        // Currency defaults to USD when the map has none, and sequence becomes
                        // null when it is absent or not an integer.
                        AdEvent(
                            info.adUnit,
                            au,
                            info.bidderTimeout,
                            price,
                            0L,
                            AdInfoEventData(
                                info.adSelectorId,
                                info.requestId,
                                revenuePartner,
                                partner.priceProvider,
                                partner,
                                mp?.get("priceCurrency")?.toString() ?: "USD",
                                pricePrecision,
                                price,
                                AdInfoEventData.EventType.IMPRESSION_EVENT,
                                mp?.get("lifetimeRevenue")?.toString(),
                                mp?.get("sequence")?.toString()?.toIntOrNull()
                            )
                        )
                    } else {
                        null
                    }
                } else {
                    null
                }

                // Only a built event is sent to analytics.
                ue?.let { svc.analyticsService.track(it) }
            }

            else -> {
                // Any mode outside 0 to 3 ends here and appends the result node under the
                // EXTENSIONS tag of the given document.
                val cp = target as VastCompanionParser
                val d = argument as Document
                val cmp = res as Node
                cp.appendChildTo(d, VastTag.EXTENSIONS, cmp)
            }
        }
    }
}
