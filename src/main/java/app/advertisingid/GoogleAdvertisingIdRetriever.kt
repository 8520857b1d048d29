/*
 * Fetches the Google advertising ID and maps it to the SDK's AdvertisingIdInfo, keeping its id and
 * limit-ad-tracking flag. load must run first, because it assigns the dispatcher that
 * fetchAdvertisingIdInfo switches to, and reading the lateinit field before then throws.
 */
package app.advertisingid

import android.content.Context
import advertising.AdvertisingIdInfo
import advertising.AdvertisingIdProvider
import app.ServiceLocator
import app.init.LoggerHolder
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.slf4j.MarkerFactory

internal class GoogleAdvertisingIdRetriever : AdvertisingIdProvider {

    lateinit var dispatcher: CoroutineDispatcher

    private val logger = LoggerHolder.logger

    override fun load(arg: Context) {
        dispatcher = ServiceLocator.instance.getIoDispatcher()
    }

    override suspend fun fetchAdvertisingIdInfo(context: Context): AdvertisingIdInfo? {
        return withContext(dispatcher) {
            var adInfo: AdvertisingIdClient.Info? = null
            try {
                // This Play services lookup blocks, so it runs on the I/O dispatcher.
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            } catch (e: Exception) {
                // The marker is looked up, but nothing is logged
                MarkerFactory.getMarker("AdvertisingId")
            }
            // An Exception from the lookup leaves adInfo null, so the caller gets null instead of
            // an error.
            adInfo?.let {
                MarkerFactory.getMarker("AdvertisingId")
                AdvertisingIdInfo(it.id, it.isLimitAdTrackingEnabled)
            }
        }
    }
}
