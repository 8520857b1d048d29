/*
 * Decides whether any hash PaidUserState.getSignatureHashes reports for com.android.vending equals
 * a fixed constant, and caches the answer.
 */
package app.util2

import android.content.Context
import app.util4.PaidUserState

object PlayStoreChecker {

    private const val VAL_PLAY_VENDING_SHA1 = "38918a453d07199354f8b19af05ec6562ced5788"
    private const val NAME_PLAY_VENDING_PACKAGE_INFO = "com.android.vending"

    private var cachedResult: Boolean? = null

    fun isInstalledFromPlayStore(context: Context): Boolean {
        val fastResult = cachedResult

        if (fastResult != null) {
            return fastResult
        }

        // Callers missing the fast path together queue on the lock, and those after the first
        // stored answer return it without repeating the lookup.
        return synchronized(this) {
            cachedResult ?: run {
                val installedFromPlay =
                    PaidUserState.getSignatureHashes(context, NAME_PLAY_VENDING_PACKAGE_INFO).any {
                        it == VAL_PLAY_VENDING_SHA1
                    }
                cachedResult = installedFromPlay

                installedFromPlay
            }
        }
    }
}
