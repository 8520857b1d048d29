/*
 * Holds the state of one ad selection: the request and pricing it was created with, plus lifecycle
 * timestamps, extras and payload that are filled in later. A timestamp of 0 means not yet set. The
 * get-methods stamp the current time on their first call and return that same value afterwards.
 * requestId comes from the constructor unless it is negative, while sessionId and requestTime come
 * from the request.
 */
package ads.selection

import app.ads.request.AdRequest2
import com.ixtenix.inventory.api.core.AdUnits
import app.rtb.RtbBidContext
import app.rtb.RtbBidParams
import app.media.util2.AppUtils
import kotlin.math.pow

/**
 * Class that holds selection specific state data.
 */
class SelectionState(
    requestId: Long,
    val request: AdRequest2,
    val index: Int,
    val adUnit: AdUnits,
    @JvmField val notifications: List<RtbBidContext>?,
    val isBidding: Boolean,
    val networkName: String?,
    val floorPrice: Double?,
    val bidPrice: Double?,
    val maxPrice: Double?
) {
    var extras: LinkedHashMap<String, Any>? = null

    var payload: Map<String, Any>? = null

    var timeoutMillis: Long? = null

    @JvmField
    var startedAt: Long = 0

    @JvmField
    var requestedAt: Long = 0

    @JvmField
    var shownAt: Long = 0

    @JvmField
    var finishedAt: Long = 0

    @JvmField
    var clickedAt: Long = 0

    @JvmField
    var closedAt: Long = 0

    @JvmField
    var filledAt: Long = 0

    /** When the ad completed (a rewarded video watched to the end); 0 until then. */
    @JvmField
    var completedAt: Long = 0

    /** When the app went to the background while the ad showed; null while it is in front. */
    var stoppedAt: Long? = null

    var events: ArrayList<Any> = arrayListOf()
    var totalWait: Long = 0
    val clock: AppUtils = AppUtils

    // A negative id is replaced by the last seven digits of the current time
    val requestId: Long = if (requestId < 0L) System.currentTimeMillis() % 10.0.pow(7.0).toLong()
    else requestId
    val sessionId: String = request.tag

    /**
     * Example: with startedAt at 0, the first call stores and returns the current time. Later
     * calls return that value until the field is set back to 0.
     */
    fun getStartedAt() = if (startedAt != 0L) startedAt
    else System.currentTimeMillis().also { startedAt = it }

    fun getRequestedAt() = if (requestedAt != 0L) requestedAt
    else System.currentTimeMillis().also { requestedAt = it }

    fun getFinishedAt() = if (finishedAt != 0L) finishedAt
    else System.currentTimeMillis().also { finishedAt = it }

    fun getFilledAt() = if (filledAt != 0L) filledAt
    else System.currentTimeMillis().also { filledAt = it }

    /**
     * Null when notifications is null, and an empty map for an empty list. When the headers of
     * several notifications share a key, the later notification's value wins.
     */
    fun getMergedExtras() =
        notifications?.let {
            HashMap<String, Any>().also { map ->
                it.forEach { notification ->
                    notification.headers?.let { headers -> map.putAll(headers) }
                }
            }
        }

    /**
     * Null for both a null list and an empty one.
     */
    fun getFirstNotification() = notifications?.takeIf {
        it.isNotEmpty()
    }?.first()

    val requestTime: Long
        get() = request.timestamp

    /**
     * A floor of exactly 0.0 is treated the same as no floor.
     */
    fun nonZeroFloorPrice(): Double? = if (floorPrice == null || floorPrice == 0.0) null else floorPrice

    /**
     * A null context yields an empty map, never null. Duplicate keys from the bid params keep the
     * last value.
     */
    fun setPayload(context: RtbBidContext?) {
        val entries = context?.let { rtb ->
            val bidParams = RtbBidParams(rtb)
            ArrayList<Pair<String, Any>>(bidParams.size).also { list ->
                for ((key, value) in bidParams) {
                    list.add(key to (value as Any))
                }
            }
        }

        this.payload = (entries ?: emptyList()).toMap()
    }
}
