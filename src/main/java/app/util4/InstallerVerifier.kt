/*
 * Checks whether the hashes that PaidUserState.getSignatureHashes returns for the
 * com.android.vending package include a fixed constant. The first answer is cached for the
 * process, using a double-checked lock.
 */
package app.util4

import android.content.Context

object InstallerVerifier {

    @Suppress("SpellCheckingInspection")
    private const val PLAY_STORE_SIGNATURE = "38918a453d07199354f8b19af05ec6562ced5788"
    private const val PLAY_STORE_PACKAGE_ID = "com.android.vending"

    private var cachedResult: Boolean? = null

    fun isInstalledFromPlayStore(context: Context): Boolean {
        return cachedResult ?: synchronized(this) {
            cachedResult ?: (PaidUserState.getSignatureHashes(context, PLAY_STORE_PACKAGE_ID)
                .any { PLAY_STORE_SIGNATURE == it })
                .also { cachedResult = it }
        }
    }
}
