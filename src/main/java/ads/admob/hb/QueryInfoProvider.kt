/*
 * Turns the callback-based query info generation of the Google Mobile Ads SDK into a suspending
 * call that yields the query string, or null on failure. generateQueryInfo builds a tagged ad
 * request and hands the coroutine's continuation to QueryInfoCallback, which resumes it from
 * whichever callback fires.
 */
package ads.admob.hb

import android.content.Context
import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.query.QueryInfo
import com.google.android.gms.ads.query.QueryInfoGenerationCallback
import ads.markers.LoggerProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object QueryInfoProvider {

    suspend fun generateQueryInfo(
        context: Context,
        adFormat: AdFormat,
        adSize: AdSize? = null
    ): String? = suspendCancellableCoroutine { cancellableContinuation ->
        val extras = Bundle()
        extras.putString("query_info_type", "requester_type_2")
        // Banner dimensions are sent only when a size is given; without one the extras carry just
        // the requester type.
        if (adSize != null) {
            extras.putInt("adaptive_banner_w", adSize.width)
            extras.putInt("adaptive_banner_h", adSize.height)
        }
        val adRequest = AdRequest.Builder()
            .setRequestAgent("gbid_for_inhouse")
            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            .build()

        // No cancellation handler is registered, so cancelling the caller only ends the wait and
        // does not stop generation.
        QueryInfo.generate(
            context,
            adFormat,
            adRequest,
            QueryInfoCallback(cancellableContinuation)
        )
    }

    /** Resumes [continuation] with the generated query, or with null when generation fails. */
    class QueryInfoCallback(private val continuation: CancellableContinuation<String?>) : QueryInfoGenerationCallback() {
        override fun onSuccess(queryInfo: QueryInfo) {
            super.onSuccess(queryInfo)
            // Skips resuming once the waiting coroutine has been cancelled or already resumed.
            if (continuation.isActive) {
                continuation.resume(queryInfo.query)
            }
            LoggerProvider.getLogger()
        }

        override fun onFailure(error: String) {
            super.onFailure(error)
            LoggerProvider.getLogger()
            if (continuation.isActive) {
                continuation.resume(null)
            }
        }
    }
}
