/*
 * Fetches the advertising ID in the background, caches it, tells registered callbacks on the main
 * dispatcher, and builds an encoded form of the ID for callers. refreshAdvertisingId cancels any
 * running fetch, releases anyone still waiting on the previous deferred, and starts a new fetch
 * that completes a fresh CompletableDeferred. requireLimitedEncodedAdvertisingId waits up to two
 * seconds on that deferred before it reads the cache, so a caller that arrives during a refresh
 * gets the new value if the fetch finishes in time.
 */
package advertising.info

import android.content.Context
import android.util.Base64
import advertising.id.AdvertisingIdFetcher
import advertising.id.AdvertisingIdInfo
import app.net.CodecTables
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.talkingtomtimerush.R
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import inject.LazyProvider
import java.util.Random
import kotlin.time.Duration.Companion.seconds

class AdvertisingIdInfoManager(
    private val context: Context,
    private val mainDispatcher: CoroutineDispatcher,
    private val defaultScope: CoroutineScope,
    private val advertisingIdRetriever: LazyProvider<AdvertisingIdFetcher>
) {

    @Volatile
    private var refreshJob: Job? = null
    @Volatile
    private var pendingDeferred: CompletableDeferred<Unit>? = null
    @Volatile
    private var advertisingIdInfo: AdvertisingIdInfo? = null

    /**
     * The refresh coroutine copies this list under synchronized(listeners), so code that changes
     * the list should lock on it too.
     */
    val listeners = ArrayList<EnvironmentInfo.AdvertisingIdCallback>()

    fun refreshAdvertisingId() {
        refreshJob?.cancel()
        // Completing the old deferred before replacing it releases any caller still waiting on the
        // fetch that was just cancelled.
        pendingDeferred?.complete(Unit)
        pendingDeferred = CompletableDeferred()
        refreshJob = defaultScope.launch {
            val advertisingIdRetriever = advertisingIdRetriever.get()

            if (advertisingIdRetriever == null) {
                if (isActive) {
                    pendingDeferred?.complete(Unit)
                }
            } else {
                // Fetch fresh Advertising ID info.
                val freshAdvertisingIdInfo = advertisingIdRetriever.fetchAdvertisingIdInfo(context)

                // The isActive checks stop a cancelled job from writing stale info or completing a
                // deferred that a newer refresh has installed.
                if (isActive) {
                    advertisingIdInfo = freshAdvertisingIdInfo
                    pendingDeferred?.complete(Unit)

                    withContext(mainDispatcher) {
                        synchronized(listeners) {
                            // Callbacks run over a copy taken under the lock, so the lock is not
                            // held while they run and changes to the list do not disturb the
                            // iteration.
                            ArrayList(listeners)
                        }.forEach {
                            it.stateChanged()
                        }
                    }
                }
            }

            // The fields are cleared only while the job is active, so a job that has been
            // superseded does not wipe the newer job and deferred.
            if (isActive) {
                refreshJob = null
                pendingDeferred = null
            }
        }
    }

    suspend fun requireLimitedEncodedAdvertisingId(compliance: Compliance): String? {
        val localAdvertisingIdInfo = withContext(defaultScope.coroutineContext) {
            pendingDeferred?.run {
                try {
                    // On timeout the deferred is completed so later callers do not wait again, and
                    // the cached info is read as it stands, which may be null or stale.
                    withTimeout(2.seconds) {
                        await()
                    }
                } catch (e: TimeoutCancellationException) {
                    complete(Unit)
                }
            }
            advertisingIdInfo
        } ?: return null
        if (localAdvertisingIdInfo.isLimitAdTrackingEnabled) return null
        val serviceAvailableInUs = compliance.e()
        // When this resource flag is true, the ID is withheld unless compliance.e().i().a is true.
        if (context.resources.getBoolean(R.bool.felis_limit_advertising_id_sharing)) {
            if (!serviceAvailableInUs.i().a) {
                return null
            }
        }

        val advertisingId = localAdvertisingIdInfo.id ?: return null

        return try {
            // Insert random printable characters at fixed positions of the advertising ID.
            val clearText = StringBuilder(advertisingId)
            val random = Random()
            // A character is inserted only when the position is within the current length, and
            // each insertion lengthens the builder, so at most eleven characters are added.
            for (i in 10 downTo 0) {
                val prime = CodecTables.primes[i]
                if (prime <= clearText.length) {
                    // nextInt(94) + 33 gives codes 33 to 126, the printable ASCII range without
                    // the space.
                    val number = (random.nextInt(94) + 33).toChar()
                    clearText.insert(prime, number)
                }
            }

            val payload = clearText.toString().toByteArray(Charsets.UTF_8)
            // Reverse the byte array.
            for (i in 0..payload.size / 2 - 1) {
                val tmp = payload[i]
                payload[i] = payload[payload.size - 1 - i]
                payload[payload.size - 1 - i] = tmp
            }
            // Only the first 60 bytes of the reversed payload are XORed with the table; any later
            // bytes stay as they are.
            for (i in 0 until minOf(payload.size, 60)) {
                payload[i] = (payload[i].toInt() xor CodecTables.lookupTable[i]).toByte()
            }
            Base64.encodeToString(payload, Base64.NO_WRAP or Base64.URL_SAFE or Base64.NO_PADDING)
        } catch (t: Exception) {
            // Any exception during encoding falls back to returning the plain advertising ID.
            advertisingId
        }
    }

}
