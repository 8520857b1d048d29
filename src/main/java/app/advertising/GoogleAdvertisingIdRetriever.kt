/*
 * Reaches the advertising ID client in Play services through reflection, so the code has no
 * compile-time dependency on it. The class and its methods are each resolved lazily, once. A
 * failed lookup is kept as null, and then every call returns null without invoking anything. On
 * each call, the static instance method is invoked with the context. getId and the limit-tracking
 * method are then read from the returned object. Any exception during those calls is logged and
 * turned into null. A getId result of null still yields a non-null AdvertisingIdInfo, which ends
 * the manager's search.
 */
package app.advertising

import admob.hb.CallbackFactory
import ads.admob.IndexedTask
import ads.admob.AdmobDeferredTask
import android.content.Context
import java.lang.reflect.Method
import compliance.core.Logger2

class GoogleAdvertisingIdRetriever : AdvertisingIdRetriever {

    /** The Info class of Play services' AdvertisingIdClient (CallbackFactory's last case). */
    internal val infoClass = lazy(CallbackFactory(this, 11) as () -> Class<*>?)
    /**
     * Delegates to infoClass, so both names share a single class load.
     */
    internal val providerClassMethod: Class<*>? by infoClass
    private val getInstanceMethod by lazy(AdmobDeferredTask(this, 11) as () -> Method?)
    private val getIdMethod: Method? by lazy {
        // A null info class or a missing getId is logged while logging is on; null is kept.
        val result = runCatching { checkNotNull(providerClassMethod).getMethod("getId") }
        result.exceptionOrNull()?.let { error ->
            if (Logger2.enabled) {
                Logger2.fileLogger.log("Can't load Google advertising id implementation: " + error.message)
            }
        }
        result.getOrNull()
    }
    private val isLimitAdTrackingMethod by lazy(IndexedTask(this, 14) as () -> Method?)

    override suspend fun retrieveAdvertisingIdInfo(context: Context): AdvertisingIdInfo? {
        // Each of the three methods must have resolved, or the retriever gives up without logging.
        val instMeth = getInstanceMethod ?: return null
        val getIdMth = getIdMethod ?: return null
        val adTrackMeth = isLimitAdTrackingMethod ?: return null
        val adNfo = runCatching {
            // A null receiver is passed because the instance method is static.
            val instance = instMeth.invoke(null, context)
            return@runCatching AdvertisingIdInfo(
                id = getIdMth.invoke(instance)?.toString(),
                isLimitAdTrackingEnabled = adTrackMeth.invoke(instance) as Boolean
            )
        }.onFailure {
            if (Logger2.enabled) Logger2.fileLogger.log("Error while retrieving advertising ID from Google")
        }.getOrNull()

        adNfo?.run {
            if (Logger2.enabled) {
                Logger2.fileLogger.log(
                    "Retrieved advertising ID from Google: '$id'" +
                            " (isLimitAdTrackingEnabled: $isLimitAdTrackingEnabled)"
                )
            }
        }

        return adNfo
    }
}
