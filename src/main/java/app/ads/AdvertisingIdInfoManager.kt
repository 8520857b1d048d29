/*
 * Caches the latest advertising ID info, refreshing it on a background coroutine and notifying
 * listeners on the main dispatcher when a fresh value lands. Each refresh publishes a deferred
 * that AwaitAdvertisingIdInfoCoroutine waits on before reading the cache, and a newer refresh
 * cancels the older job and releases its waiters. The cached id can also be padded, masked and
 * Base64-encoded when the tracking and compliance rules allow it.
 */
package app.ads

import android.content.Context
import android.util.Base64
import advertising.AdvertisingIdInfo
import advertising.AdvertisingIdProvider
import app.init.LoggerHolder
import app.util2.forEachSnapshot
import app.util4.addSynchronized
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.talkingtomtimerush.R
import dagger.Lazy
import encoding.AdvertisingIdEncoder
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.MarkerFactory
import java.util.ArrayList
import java.util.Random

class AdvertisingIdInfoManager(
    private val context: Context,
    private val mainDispatcher: CoroutineDispatcher,
    private val defaultScope: CoroutineScope,
    private val advertisingIdRetriever: Lazy<AdvertisingIdProvider?>
) {
    @Volatile
    private var refreshJob: Job? = null

    @Volatile
    internal var refreshDeferred: CompletableDeferred<Unit>? = null

    @Volatile
    internal var advertisingIdInfo: AdvertisingIdInfo? = null
    private val listeners = ArrayList<EnvironmentInfo.EnvironmentListener>()

    fun addListener(listener: EnvironmentInfo.EnvironmentListener) = listeners.addSynchronized(listener)

    suspend fun awaitAdvertisingIdInfo(): AdvertisingIdInfo? = AwaitAdvertisingIdInfoCoroutine(this).run()

    fun refreshAdvertisingId() {
        // Completing the old deferred releases callers waiting on the cancelled refresh, so they
        // read the cache instead of running out their timeout.
        refreshJob?.cancel()
        refreshDeferred?.complete(Unit)
        refreshDeferred = CompletableDeferred()

        refreshJob = defaultScope.launch {
            val retriever = advertisingIdRetriever.get()
            if (retriever == null) {
                LoggerHolder.logger
                MarkerFactory.getMarker("AdvertisingId")
                // After a newer refresh cancels this job, isActive is false and the fields belong
                // to that refresh, so they are left alone.
                if (isActive) {
                    refreshDeferred?.complete(Unit)
                }
            } else {
                val advertisingIdInfo = retriever.fetchAdvertisingIdInfo(context)
                // A result arriving after cancellation is dropped, so an older fetch never
                // overwrites a newer refresh's info or notifies listeners.
                if (isActive) {
                    this@AdvertisingIdInfoManager.advertisingIdInfo = advertisingIdInfo
                    refreshDeferred?.complete(Unit)
                    LoggerHolder.logger
                    MarkerFactory.getMarker("AdvertisingId")
                    withContext(mainDispatcher) {
                        listeners.forEachSnapshot {
                            it.onConfigChanged(this@AdvertisingIdInfoManager.advertisingIdInfo)
                        }
                    }
                }
            }
            // With both fields cleared, later waits see no pending refresh and return the cached
            // info at once.
            if (isActive) {
                this@AdvertisingIdInfoManager.refreshJob = null
                this@AdvertisingIdInfoManager.refreshDeferred = null
            }
        }
    }

    /**
     * Waits at most two seconds for a pending refresh, then returns null when there is no info,
     * tracking is limited, the resource flag requires limiting and the checker disallows
     * advertising, or the id is null.
     */
    suspend fun requireLimitedEncodedAdvertisingId(compliance: Compliance): String? {
        val advertisingIdInfo =
            withContext(defaultScope.coroutineContext) {
                AwaitAdvertisingIdInfoCoroutine(this@AdvertisingIdInfoManager).run()
            }
        if (advertisingIdInfo == null || advertisingIdInfo.isLimitAdTrackingEnabled) {
            return null
        }
        val checker = compliance.getChecker()
        val isLimitedSharingRequired =
            context.resources.getBoolean(R.bool.felis_limit_advertising_id_sharing)
        if (isLimitedSharingRequired && !checker.checkAdvertising(null).isAllowed) {
            return null
        }
        val id = advertisingIdInfo.id ?: return null
        val builder = StringBuilder(id)
        return try {
            // Pad the id with random printable characters at fixed positions, then mask the bytes.
            val random = Random()
            // Inserting from the last index first keeps earlier positions relative to the unpadded
            // id: for id abcd and positions 1 then 3, inserting at 3 gives abcXd, then at 1 gives
            // aYbcXd. Positions past the current length are skipped.
            for (index in AdvertisingIdEncoder.insertPositions.indices.reversed()) {
                val positions = AdvertisingIdEncoder.insertPositions
                if (positions[index] <= builder.length) {
                    builder.insert(positions[index], (random.nextInt(94) + 33).toChar())
                }
            }
            val bytes = AdvertisingIdEncoder.toBytes(builder)
            // Only the first key.size bytes are masked; a longer tail is left unchanged.
            for (i in bytes.indices) {
                val key = AdvertisingIdEncoder.xorKey
                if (i >= key.size) {
                    break
                }
                bytes[i] = (key[i].toByte().toInt() xor bytes[i].toInt()).toByte()
            }
            Base64.encodeToString(bytes, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
        } catch (e: Exception) {
            id
        }
    }
}
