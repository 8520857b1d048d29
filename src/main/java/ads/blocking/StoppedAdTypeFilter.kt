/*
 * Decides whether an ad request is stopped, using a process-wide map from ad type to expiry time
 * in milliseconds and a flag that stops every type at once.
 */
package ads.blocking

import ads.model.AdType
import app.ads.request.AdRequest2
import java.util.concurrent.locks.ReentrantLock

internal class StoppedAdTypeFilter : AdTypeFilter {

    companion object {
        private val stoppedAdTypes = mutableMapOf<AdType, Long>()
        private val stopSelectionLock = ReentrantLock()

        @Volatile
        private var allStopped = false

        fun isStopped(adType: AdType) : Boolean {
            // A type with no entry falls back to the global flag. An entry counts only while its
            // expiry is later than now: expiry 5000 stops at time 4000 but not at 6000.
            val expireTime = this.stoppedAdTypes[adType] ?: return allStopped
            return (expireTime > System.currentTimeMillis()) || allStopped
        }
    }

    override val name: Int
        get() = 1

    override fun isNeverStopped(): Boolean {
        return false
    }

    override fun shouldStop(request: AdRequest2): Boolean {
        // With no listener, only the global flag decides.
        return request.listener?.let { isStopped(it) || allStopped } ?: allStopped
    }
}
