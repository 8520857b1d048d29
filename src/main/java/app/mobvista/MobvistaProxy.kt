/*
 * Initialises the MBridge SDK for the process and tells callers when it is ready. awaitInit
 * suspends until the SDK's init call returns, and it resumes at once when the volatile initialized
 * flag is already set. initIfRequired wraps it for callback-style callers by switching to the main
 * thread and choosing the success or failure callback. getBidId extracts the bid id that bid-based
 * requests use as their placement id.
 */
package app.mobvista

import com.mbridge.msdk.MBridgeConstans
import com.mbridge.msdk.out.MBridgeSDKFactory
import app.rtb.RtbBidContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.ads.request2.AdRequest2
import app.ads.request2.AdRequest2.NetworkAdRequest

object MobvistaProxy {

    var initJob: CompletableDeferred<Unit>? = null
    /**
     * Volatile because a coroutine on the network scope writes it and later callers on other
     * threads read it.
     */
    @Volatile
    var initialized = false

    val bidTimeout = 100.toDuration(DurationUnit.MILLISECONDS)

    /**
     * Takes the first bid's ext.bidId; a null at any step, or an empty bid list, gives the empty
     * string.
     */
    fun getBidId(preloadedBid: RtbBidContext?) : String {
        return preloadedBid
            ?.seatBid
            ?.bid
            ?.firstOrNull()
            ?.ext
            ?.bidId
            ?: ""
    }

    // Callbacks are invoked on the main thread once initialisation has finished
    fun initIfRequired(
        request: NetworkAdRequest,
        onInitialized: () -> Unit,
        onFailed: () -> Unit,
    ) {
        val scope = request.appServices.networkService.scope

        scope.launch {
            withContext(Dispatchers.Main) {
                // Cancellation is rethrown, so a cancelled scope stops without calling onFailed;
                // any other exception counts as not ready.
                val result = try {
                    awaitInit(request)
                } catch (ex: CancellationException) {
                    throw ex
                } catch (ex: Exception) {
                    null
                }
                if (result == AdRequest2.Ready) {
                    onInitialized()
                } else {
                    onFailed()
                }
            }
        }
    }

    suspend fun awaitInit(
        request: NetworkAdRequest
    ): AdRequest2 = suspendCancellableCoroutine { cont ->
        if (initialized) {
            // The isActive check avoids resuming a continuation that was cancelled while it
            // waited.
            if (cont.isActive) cont.resume(AdRequest2.Ready)
        } else {
            // Init runs in a separate coroutine, and the flag is set only after init returns
            // without throwing, so after a failure a later call runs init again.
            request.appServices.networkService.scope.launch {
                try {
                    val activity = request.applicationContext

                    MBridgeSDKFactory.getMBridgeSDK().run {
                        val props = mapOf(
                            MBridgeConstans.PROPERTIES_UNIT_ID to request.placementData.unitId,
                        )

                        // Initialises the SDK with this request's unit id and application context.
                        init(props, activity)
                    }

                    initialized = true

                    if (cont.isActive) cont.resume(AdRequest2.Ready)
                } catch (ex: Throwable) {
                    if (cont.isActive) cont.resumeWithException(ex)
                }
            }
        }
    }
}
