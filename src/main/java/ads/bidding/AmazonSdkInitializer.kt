/*
 * Holds process-wide Amazon SDK setup state and a per-ad-type cache of the latest bid outcome.
 * Adapters write entries with storeCached, and findCached returns each one wrapped under the key
 * "Amazon". initialize registers and configures the SDK once per process, and turns on test mode
 * at most once.
 */
package ads.bidding

import android.content.Context
import android.widget.Toast
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.MRAIDPolicy
import ads.model.AdType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AmazonSdkInitializer {
    /**
     * Storing null keeps the key but makes findCached return an empty map for that type.
     */
    private val cache = lazy { mutableMapOf<AdType, Map<String, Any?>?>() }
    /**
     * Guards only the test-mode setup, while SDK registration relies on
     * AdRegistration.isInitialized instead.
     */
    private var initialized = false

    fun findCached(adType: AdType): Map<String, Any?> {
        val entry = cache.value[adType]
        return if (entry != null) mapOf("Amazon" to entry) else emptyMap()
    }

    fun storeCached(value: Map<String, Any?>?, adType: AdType) {
        cache.value[adType] = value
    }

    suspend fun initialize(appKey: String, context: Context, testMode: Boolean) {
        if (!AdRegistration.isInitialized()) {
            AdRegistration.getInstance(appKey, context.applicationContext)
            AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
            AdRegistration.useGeoLocation(false)
        }

        if (testMode && !initialized) {
            AdRegistration.enableTesting(true)
            AdRegistration.enableLogging(true)
            try {
                // On a SecurityException, a toast is shown on the main thread, and initialized is
                // still set, so this is attempted only once.
                context.packageManager.setInstallerPackageName(context.packageName, null)
            } catch (_: SecurityException) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Amazon test mode could not reset the installer package name.", Toast.LENGTH_LONG).show()
                }
            }
            initialized = true
        }
    }
}
