/*
 * Reads the Huawei advertising ID through reflection on its client class and methods, each
 * resolved lazily once and kept as null if missing. If any method is missing, null is returned.
 * Otherwise the static method is called with the context, and the ID and tracking flag are read
 * from the returned object. Failures are logged and become null. A null ID still produces a
 * non-null result.
 */
package app.advertising

import app.config.DeferredTask
import ads.admob.SwitchedTask
import ads.admob.TaskDispatcher
import ads.admob.LazyFactory
import android.content.Context
import java.lang.reflect.Method
import compliance.core.Logger2

class HuaweiAdvertisingIdRetriever : AdvertisingIdRetriever {

    /** The Info class of Huawei's advertising-id client (DeferredTask 15). */
    internal val providerClassMethod by lazy(DeferredTask(this, 15) as () -> Class<*>?)
    // The static AdvertisingIdClient.getAdvertisingIdInfo(Context) (LazyFactory's last case).
    private val getInstanceMethod by lazy(LazyFactory(this, 15) as () -> Method?)
    // Info.getId() (SwitchedTask's last case).
    private val getIdMethod by lazy(SwitchedTask(this, 17) as () -> Method?)
    /**
     * Resolved lazily like the others; a null here makes every call return null.
     */
    private val isLimitAdTrackingMethod by lazy(TaskDispatcher(this, 15) as () -> Method?)

    override suspend fun retrieveAdvertisingIdInfo(context: Context): AdvertisingIdInfo? {
        val instMeth = getInstanceMethod ?: return null
        val getIdMeth = getIdMethod ?: return null
        val adTrackMeth = isLimitAdTrackingMethod ?: return null
        val advertisingIdInfo = runCatching {
            // The receiver is null for the static call; any reflection exception is caught by
            // runCatching.
            val rInstance = instMeth.invoke(null, context)
            return@runCatching AdvertisingIdInfo(
                id = getIdMeth.invoke(rInstance)?.toString(),
                isLimitAdTrackingEnabled = adTrackMeth.invoke(rInstance) as Boolean
            )
        }.onFailure {
            if (Logger2.enabled) Logger2.fileLogger.log("Error while retrieving advertising ID from Huawei")
        }.getOrNull()

        advertisingIdInfo?.run {
            if (Logger2.enabled) {
                Logger2.fileLogger.log(
                    "Retrieved advertising ID from Huawei: '$id'" +
                            " (isLimitAdTrackingEnabled: $isLimitAdTrackingEnabled)"
                )
            }
        }

        return advertisingIdInfo
    }

}
