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

    override fun isBlocking() = blocking

    /** The cap's expiry for [adType] is dropped: the type is available as adsEnabled says (a banner display's state change). */
    fun resetFor(adType: AdType) {
        lock.withLock { adExpiry.remove(adType) }
    }

    override fun priority() = 1

    companion object {
        /** The cap the displays reset (banner.ads.BannerAdController). */
        @JvmField
        val instance = AdFrequencyCap()

        /**
         * Volatile so the unlocked reads in isAdTypeAvailable see the latest write from
         * setAdsEnabled.
         */
        @Volatile
        private var adsEnabled = false

        /** Set while the app is paused (O7AdsNavidad.onPause) and cleared on resume. */
        @Volatile
        private var blocking = false
        val adExpiry: MutableMap<AdType, Long> = LinkedHashMap()
        private val lock: Lock = ReentrantLock()

        /**
         * Available while the stored expiry is in the future, or whenever adsEnabled is set; a
         * type with no entry depends on adsEnabled only.
         */
        fun isAdTypeAvailable(adType: AdType) = lock.withLock { adExpiry[adType] }?.run {
            this > System.currentTimeMillis() || adsEnabled
        } ?: adsEnabled

        /** Whether a selection of [adType] is held back now: while the app is paused, for every type. */
        @JvmStatic
        fun isBlocking(adType: AdType): Boolean = blocking

        fun setBlocking(blocking: Boolean) {
            this.blocking = blocking
        }

        fun setAdsEnabled(adsEnabled: Boolean) {
            lock.withLock {
                this@Companion.adsEnabled = adsEnabled
            }
        }
    }
}
