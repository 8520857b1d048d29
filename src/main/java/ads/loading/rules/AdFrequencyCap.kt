package ads.loading.rules

import io.AdRequestInfo
import adtype.AdType
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class AdFrequencyCap : LoadingRule {

    /**
     * A null request or a null ad type falls back to the global adsEnabled flag alone.
     */
    override fun matches(adRequestInfo: AdRequestInfo?): Boolean {
        return adRequestInfo?.adType?.let { adType ->
            isAdTypeAvailable(adType) || adsEnabled
        } ?: adsEnabled
    }

    override fun isBlocking() = false

    override fun priority() = 1

    companion object {
        /**
         * Volatile so the unlocked reads in isAdTypeAvailable see the latest write from
         * setAdsEnabled.
         */
        @Volatile
        private var adsEnabled = false
        val adExpiry: MutableMap<AdType, Long> = LinkedHashMap()
        private val lock: Lock = ReentrantLock()

        /**
         * Available while the stored expiry is in the future, or whenever adsEnabled is set; a
         * type with no entry depends on adsEnabled only.
         */
        fun isAdTypeAvailable(adType: AdType) = adExpiry[adType]?.run {
            this > System.currentTimeMillis() || adsEnabled
        } ?: adsEnabled

        fun setAdsEnabled(adsEnabled: Boolean) {
            lock.withLock {
                this@Companion.adsEnabled = adsEnabled
            }
        }
    }
}
