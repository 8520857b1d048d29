/*
 * Reads the Google Play advertising ID and its limit-ad-tracking flag on a dispatcher and wraps
 * them in AdvertisingIdInfo, returning null when the Play Services call throws.
 */
package advertisingid

import android.content.Context
import advertising.id.AdvertisingIdFetcher
import advertising.id.AdvertisingIdInfo
import app.component.ServiceLocator
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class GoogleAdvertisingIdRetriever : AdvertisingIdFetcher {

    lateinit var dispatcher: CoroutineDispatcher

    override suspend fun fetchAdvertisingIdInfo(context: Context): AdvertisingIdInfo? {
        return withContext(dispatcher) {
            val adInfo = try {
                AdvertisingIdClient.getAdvertisingIdInfo(context)
            } catch (e: Exception) {
                null
            }
            adInfo?.let {
                AdvertisingIdInfo(adInfo.id, adInfo.isLimitAdTrackingEnabled)
            }
        }
    }

    /**
     * Must run before fetchAdvertisingIdInfo, because it fills the lateinit dispatcher from the
     * locator's ioScope, and fetching first throws.
     */
    override fun load(arg: Context) {
        val ioScope = ServiceLocator.instance.ioScope
        dagger.internal.Preconditions.checkNotNullFromComponent(ioScope)
        dispatcher = ioScope
    }
}
