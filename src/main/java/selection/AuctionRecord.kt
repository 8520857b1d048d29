package selection

import app.rtb.BidCallbackParams
import app.rtb.BidResponse
import com.ixtenix.inventory.api.core.AdUnits
import io.AdRequestInfo
import kotlin.math.pow

class AuctionRecord(
        auctionId: Long,
        private val initialRequestInfo: AdRequestInfo,
        private val placementHierarchyIndex: Int,
        @JvmField val adUnits: AdUnits,
        shouldFetch: Boolean,
    val bidders: List<BidResponse>? = null,
    val isHeaderBidding: Boolean,
    private var winnerProvider: String? = null,
    private var topPrice: Double? = null,
        var winnerPrice: Double? = null,
        @JvmField var maxPrice: Double? = null
) {
    /**
     * Each timestamp is stamped lazily. The first read while it is 0 stores the current time, and
     * resetting it to 0 makes the next read stamp again.
     */
    /** The tail provider's names for the winner provider and the prices it passes (ads/preload/TailMediationAdSelectorProcessor). */
    val networkName: String? get() = winnerProvider
    val priorAdapterPrice: Double? get() = topPrice
    val estimatedRevenue: Double? get() = winnerPrice

    var loadedAt: Long = 0
        get() {
            if (field == 0L) {
                field = System.currentTimeMillis()
            }
            return field
        }

    var requestedAt: Long = 0
        get() {
            if (field == 0L) {
                field = System.currentTimeMillis()
            }
            return field
        }

    var startedAt: Long = 0
        /**
         * @return time the auction has started
         */
        get() {
            if (field == 0L) {
                field = System.currentTimeMillis()
            }
            return field
        }
        private set

    var endedAt: Long = 0
        get() {
            if (field == 0L) {
                field = System.currentTimeMillis()
            }
            return field
        }

    private var lastUpdatedAt: Long = 0
    @JvmField var pausedAt: Long = 0
    @JvmField var resumedAt: Long = 0

    /**
     * A negative id becomes the current millis modulo 10^7, which keeps the last seven digits. For
     * example, 123456789012 becomes 6789012.
     */
    val auctionId: Long = if (auctionId < 0) (System.currentTimeMillis()%10.0.pow(7)).toLong() else auctionId

    /** The auction's id, which the result store matches a request id against (expireResults). */
    val id: Long get() = auctionId

    /** The auction's id, under the name the event trackers read. */
    @JvmField val requestId: Long = this.auctionId

    /** The ad unit ([adUnits]) under the name the banner adapters read it by (OfflineBannerAd). */
    @JvmField val adUnit: AdUnits = adUnits

    /** Where the selector stands in the placement's hierarchy, under the name the event trackers read. */
    @JvmField val selectorIndex: Int = placementHierarchyIndex

    /** The request this auction runs for, under the name the event trackers read. */
    @JvmField val selectionContext: AdRequestInfo = initialRequestInfo

    /** The name of the selector that runs the auction (the events' adSelectorId); unnamed until a selector sets it. */
    @JvmField var selectionName: String? = null

    @JvmField var extras: Map<String, Any>? = null
    @JvmField var bidParams: Map<String, Any>? = null
    private val p_id_close_confirm = initialRequestInfo.placementId

    /**
     * Null when bidders is null or empty.
     */
    val lastBidder: BidResponse?
        /**
         * grab the Last Bidder
         *
         * @return the Last Bidder
         */
        get() = if (bidders?.isEmpty() != false) null else bidders.last()

    /**
     * grab the Bidder Headers
     *
     * @return Map of the bidder headers
     */
    val bidderHeaders: Map<String, List<String>>?
        get() {
            // Null when bidders is null. On duplicate header names, later bidders overwrite
            // earlier ones.
            var headers: MutableMap<String, List<String>>? = null

            if (bidders != null) {
                headers = HashMap()
                for (b in bidders) {
                    val bidHeaders = b.headers
                    if (bidHeaders != null) {
                        headers.putAll(bidHeaders)
                    }
                }
            }

            return headers
        }

    /**
     * @return bidder timeout
     */
    val bidderTimeout: Long
        get() = initialRequestInfo.timeoutSettings.bidderTimeout

    /**
     * A topPrice of 0.0 is treated like no floor.
     */
    val floorPrice: Double?
        get() = if (topPrice == null || topPrice == 0.0) null else topPrice

    /**
     * Load Winning Bid Parameters
     *
     * @param winningBid winning bid
     */
    fun updateParams(winningBid: BidResponse?) {
        // A null winning bid gives an empty map, never null.
        bidParams = winningBid?.let { BidCallbackParams(it) }?.toList()?.toMap().orEmpty()

    }
}
