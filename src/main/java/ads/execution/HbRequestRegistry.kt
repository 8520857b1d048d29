package ads.execution

import ads.model.AdType
import java.util.Collections

/**
 * The id of the last header-bidding request of each ad type (app/ads/rtb/RtbBidProcessor): a new
 * request removes its type's id, a successful response puts its own id back.
 */
object HbRequestRegistry {
    @JvmField
    val requestIds: MutableMap<AdType, String?> = Collections.synchronizedMap(HashMap())
}
