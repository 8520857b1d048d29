/*
 * Holds one request's context and turns two callback-based steps into suspend calls.
 * generateQueryInfo asks the Mobile Ads SDK for query info. fetchQuery sends the built
 * S2SGoogleAdParameters through RtbFetcher and maps the outcome to an AdResult. The instance
 * helpers forward to the companion, so callers can use either.
 */
package ads.adapters

import android.content.Context
import android.os.Bundle
import app.fetch.RtbFetcher
import app.model.RtbAdapterOptions
import app.rtb.RtbFetchHelper
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.query.QueryInfo
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.adapters.s2s.S2SGoogleAdParameters
import errors.AdError2
import factories.AdAdapterFactories
import ads.selection.SelectionState
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import presentation.AppServices

class S2SQueryLoader(
    val context: Context,
    private val appServices: AppServices,
    private val adAdapterID: String,
    private val adNetworkID: String,
    private val adUnit: AdUnits,
    val payload: RtbAdapterPayload?,
    val sessionInfo: SelectionState?
) {
    /** The selection the request goes with, as the full-screen adapters name it. */
    val response: SelectionState? get() = sessionInfo

    // The full-screen adapters call the two helpers below on their loader.
    fun joinQueryParams(map: HashMap<String, List<String>>?): String? = Companion.joinQueryParams(map)

    suspend fun generateQueryInfo(context: Context, adFormat: AdFormat): S2SQueryInfo =
        Companion.generateQueryInfo(context, adFormat)

    /**
     * The fetch result is read straight away inside the block, so the continuation is resumed
     * before the block returns. A non-null response is checked first, so a result carrying both an
     * error and a token yields Error. With neither, the caller gets a no-fill Error.
     */
    suspend fun fetchQuery(adParameters: S2SGoogleAdParameters): AdResult {
        return suspendCancellableCoroutine { continuation ->
            val rtbConfig = S2SRequest(
                appServices = appServices,
                adNetworkName = adNetworkID,
                isBidding = adParameters.isBidding == true,
                adParams = adParameters
            )

            // A new fetcher for each request; its options ask for a fixed 320 by 50 slot, matching
            // the banner's parameters.
            val rtbFetcher = RtbFetcher(RtbFetchHelper(), appServices)
            rtbFetcher.fetch(
                context = context,
                adOrientation = adUnit.type,
                adNetworkName = adNetworkID,
                payload = payload,
                adapterOptions = RtbAdapterOptions(320, 50),
                adAdapterId = adAdapterID,
                factory = AdAdapterFactories.TM,
                config = rtbConfig,
                sessionInfo = sessionInfo,
            ).apply {
                when {
                    response != null ->  {
                        continuation.resume(AdResult.Error(response))
                    }
                    token != null -> {
                        continuation.resume(AdResult.Creative2(token))
                    }
                    else -> {
                        continuation.resume(AdResult.Error(
                            AdError2(7, "S2S returned no fill")
                        ))
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Builds key=v1,v2 pairs joined by &, for example {a:[1,2], b:[3]} gives a=1,2&b=3. A null
         * map gives null, and an empty map's empty string becomes null through takeIf.
         */
        fun joinQueryParams(map: HashMap<String, List<String>>?): String? {
            return map?.map { entry ->
                "${entry.key}=${entry.value.joinToString(",")}"
            }?.joinToString("&")?.takeIf { it.isNotEmpty() }
        }

        suspend fun generateQueryInfo(context: Context, adFormat: AdFormat): S2SQueryInfo {
            return suspendCancellableCoroutine { continuation ->
                val extras = Bundle()
                // Tags the query info request with a requester type through the AdMob adapter's
                // extras.
                extras.putString("query_info_type", "requester_type_8")

                val requestBuilder = AdManagerAdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)

                // QueryInfoCallback resumes once generation ends; if the caller was cancelled
                // first, generation still runs and its result is dropped.
                QueryInfo.generate(
                    context,
                    adFormat,
                    requestBuilder.build(),
                    QueryInfoCallback(continuation)
                )
            }
        }
    }
}
