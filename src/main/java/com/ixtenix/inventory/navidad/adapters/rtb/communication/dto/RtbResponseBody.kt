package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An OpenRTB bid response as the RTB server sends it. The nested classes are read by their
 * generated adapters (RtbResponseBody_*JsonAdapter), whose keys, types and defaults they follow.
 */
data class RtbResponseBody(
    @Json(name = "id") val id: String? = null,
    @Json(name = "seatbid") val seatBid: List<SeatBid> = emptyList(),
    @Json(name = "cur") val cur: String? = null,
    @Json(name = "ext") val ext: Ext? = null,
) {
    @JsonClass(generateAdapter = true)
    data class SeatBid(
        val bid: List<Bid> = emptyList(),
        val seat: String = "",
    ) {
        /** The seat's highest-priced bid, the one that is rendered; null for a seat without bids. */
        val winningBid: Bid? get() = bid.maxByOrNull { it.price }

        /** The kind of creative the winning bid carries, as its prebid extension names it. */
        val bidType: BidType? get() = winningBid?.ext?.prebid?.type

        @JsonClass(generateAdapter = true)
        data class Bid(
            val adm: String? = null,
            val aDomain: List<String> = emptyList(),
            val crId: String? = null,
            val cId: String? = null,
            val expDuration: Int? = null,
            val ext: Ext? = null,
            val height: Int = 0,
            val id: String = "",
            val impId: String = "",
            val iUrl: String? = null,
            val nUrl: String? = null,
            val price: Double = 0.0,
            val priceSlot: String? = null,
            val width: Int = 0,
            val api: Int = 0,
        ) {
            /**
             * The markup the renderer loads: the adm, decoded where it came in Base64 (the DSP asks its
             * markup so, customencoding 1); markup that is no strict Base64 (HTML, VAST) stays as it is.
             */
            val adCreative: String? get() = adm?.let { runCatching { String(java.util.Base64.getDecoder().decode(it), Charsets.UTF_8) }.getOrDefault(it) }

            /** The adm read as a DSP creative (plain or Base64 JSON), once; null when it is neither. */
            @Suppress("UNCHECKED_CAST")
            val admDsp: DspCreative? by lazy(ads.admob.AdmobDeferredTask(this, 2) as () -> DspCreative?)

            /** The news creative the markup holds (its image button), or null. */
            fun admExtendedData(): DspCreative.TalbeVio? = admDsp as? DspCreative.TalbeVio

            companion object {
                /** The lazy value of [admDsp]: the bid's markup read as a DSP creative. */
                @JvmStatic
                fun initLazyValue(bid: Bid): DspCreative? = bid.adm?.let { DspCreative.read(it) }
            }

            @JsonClass(generateAdapter = true)
            data class Ext(
                val bidId: String? = null,
                val bidType: Int = 0,
                val dspId: Int = 0,
                val origBidCPM: Double? = null,
                val origBidCur: String = "",
                val prebid: Prebid? = null,
            ) {
                @JsonClass(generateAdapter = true)
                data class Prebid(
                    val cache: Cache = Cache(),
                    val impressions: List<String>? = null,
                    val meta: Meta = Meta(),
                    val targeting: Map<String, Any>? = null,
                    var type: BidType = BidType.MRAID,
                    val video: Video = Video(),
                    val notificationUrls: List<String>? = null,
                ) {
                    @JsonClass(generateAdapter = true)
                    data class Cache(
                        val bids: Bids? = null,
                        val key: String? = null,
                        val url: String? = null,
                    ) {
                        @JsonClass(generateAdapter = true)
                        data class Bids(
                            val cacheId: String? = null,
                            val url: String? = null,
                        )
                    }

                    @JsonClass(generateAdapter = true)
                    data class Meta(val adapterCode: String = "")

                    @JsonClass(generateAdapter = true)
                    data class Video(
                        val duration: Int = 0,
                        val primaryCategory: String? = null,
                    )
                }
            }
        }
    }

    data class Ext(@Json(name = "debug") val debug: Debug? = null) {
        @JsonClass(generateAdapter = true)
        data class Debug(
            val httpCalls: Map<String, Any>? = null,
            val resolvedRequest: ResolvedRequest? = null,
        ) {
            /** The bid request as the server resolved it; user is a map, as in RtbRequest. */
            @JsonClass(generateAdapter = true)
            data class ResolvedRequest(
                val app: Map<String, Any>? = null,
                val at: Int = 0,
                val device: Map<String, Any>? = null,
                val id: String? = null,
                val imp: List<Impression>? = null,
                val regs: Map<String, Any>? = null,
                val source: Map<String, Any>? = null,
                val test: Int = 0,
                val tMax: Int = 0,
                val user: User? = null,
            )
        }
    }
}
