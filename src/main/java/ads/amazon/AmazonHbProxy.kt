/*
 * Holds process-wide Amazon header-bidding state: it configures the Amazon SDK once, and keeps the
 * latest bid parameters for each ad type. Adapter load callbacks write those parameters, and
 * signal collection reads them.
 */
package ads.amazon

import android.content.Context
import ads.model.AdType
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.MRAIDPolicy

object AmazonHbProxy {

    val bidParamsByAdType: Lazy<MutableMap<AdType, Map<String, String>?>> = lazy { mutableMapOf() }

    suspend fun init(appKey: String, context: Context) {
        if (!AdRegistration.isInitialized()) {
            AdRegistration.getInstance(appKey, context.applicationContext)
            AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
            AdRegistration.useGeoLocation(false)
        }
    }

    /**
     * A stored map is wrapped under "Amazon", so {"priceSlot" to p} becomes {"Amazon" to
     * {"priceSlot" to p}}. A missing or null entry yields an empty map.
     */
    fun getBidParams(adType: AdType): Map<String, Any> =
        bidParamsByAdType.value[adType]?.let { mapOf("Amazon" to it) } ?: emptyMap()

    fun setBidParams(adType: AdType, map: Map<String, String>?) {
        bidParamsByAdType.value[adType] = map
    }
}
