/*
 * Turns the callback-based QueryInfo.generate into a suspending call that returns the query string
 * used as the bidding signal. It builds an AdRequest with the request agent and an AdMobAdapter
 * extras bundle carrying the query type and, optionally, the banner size. Generation is not
 * cancelled along with the coroutine; after cancellation its result is dropped.
 */
package admob.hb

import android.content.Context
import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.query.QueryInfo
import com.google.android.gms.ads.query.QueryInfoGenerationCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object QueryInfoFetcher {

    // Resumes with the generated query string, or with null when generation fails.
    suspend fun getQueryInfo(context: Context, adFormat: AdFormat, requestAgent: String?, size: AdSize? = null): String? = suspendCancellableCoroutine {

        // The size keys are added only when a size is passed; getRtbImpressionExtension always
        // passes one.
        val bundle = Bundle().apply {
            putString("query_info_type", "requester_type_2")
            if (size != null) {
                putInt("adaptive_banner_w", size.width)
                putInt("adaptive_banner_h", size.height)
            }
        }

        val adRequest = AdRequest.Builder()
                .setRequestAgent(requestAgent)
                .addNetworkExtrasBundle(AdMobAdapter::class.java, bundle).build()

        QueryInfo.generate(context, adFormat, adRequest, object : QueryInfoGenerationCallback() {
            override fun onSuccess(p0: QueryInfo) {
                super.onSuccess(p0)
                // Resuming is skipped once the waiting coroutine is no longer active, so a late
                // callback after cancellation has no effect.
                if (it.isActive) {
                    it.resume(p0.query)
                }
            }

            override fun onFailure(p0: String) {
                super.onFailure(p0)
                if (it.isActive) {
                    it.resume(null)
                }
            }
        })
    }

}
