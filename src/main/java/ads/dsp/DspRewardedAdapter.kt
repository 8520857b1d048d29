/*
 * Loads and shows a rewarded ad through a real-time bidding flow: load runs on the IO dispatcher,
 * asks DspProxy for a bid, and on success builds an RtbRendererController. It then loads the
 * creative on the main dispatcher. The PeldeRo passed to load is kept and reused by show, so load
 * must run first. destroy frees the renderer only if a bid succeeded.
 */
package ads.dsp

import android.app.Activity
import android.support.v4.media.session.g_2
import androidx.leanback.widget.d0_2
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import adapter.error.AdError2
import factories.AdAdapterFactories
import ads.model.AdType
import ads.model.LegislationData
import ads6.AdLogger
import adapter.api.PeldeRo
import adapter.api.CreativeRenderer
import adapter.api.InterstitialAdapter
import app.model.RendererLoadListener
import app.model.RendererShowListener
import app.model.RtbRendererController
import app.model.UrlPrefetcher
import app.rtb.RtbFetchHelper
import app.rtb.RtbFetcher
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import presentation.AppServices

class DspRewardedAdapter(
    val payload: Map<String, Any>,
    val appServices: AppServices,
    val testMode: Boolean,
) : InterstitialAdapter {

    /**
     * Set at the start of load; calling show before any load throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapterCallback: PeldeRo
    /**
     * Assigned only after a bid succeeds, so it stays uninitialized when the bid fails.
     */
    lateinit var adapter: RtbRendererController

    override fun show2(activity: Activity, data: LegislationData, callback: StatusCallback, privacyConfigCallback: PrivacyConfigCallback) {
        g_2.n(null, 1, null, callback)
    }

    override suspend fun load(
        activity: Activity,
        peldeRo: PeldeRo,
        creativeRenderer: CreativeRenderer
    ) {
        withContext(Dispatchers.IO) {
            this@DspRewardedAdapter.adapterCallback = peldeRo

            val rtbFetchHelper = RtbFetchHelper()
            val dspProxy = DspProxy(rtbFetchHelper, appServices)

            val adRequest: RtbAdapterPayload = RtbAdapterPayload.fromMap(payload)

            val rtbFetcher = RtbFetcher(
                appServices,
                activity.applicationContext
            )

            val sizeDp = d0_2.k(activity)
            // Uses the first bidder key, in the map's iteration order; a null or empty bidders map
            // yields an empty name.
            val placementName = adRequest.bidders?.keys?.firstOrNull().orEmpty()
            // This local copies the constructor flag and is passed into the DspAdapter below.
            val testMode = testMode

            val rtbFetchContext = dspProxy.requestBid(
                activity,
                AdType.REWARDED,
                "Examplesoft",
                adRequest,
                sizeDp,
                placementName,
                AdAdapterFactories.DSP,
                DspAdapter(appServices, testMode),
                null
            )

            // A non-null response here is treated as an error and passed to onError as is.
            val errorCode = rtbFetchContext.response
            if (errorCode != null) {
                peldeRo.onError(
                    errorCode
                )
                // Returning here leaves adapter uninitialized, so destroy skips release and show
                // would throw.
                return@withContext
            }

            val rtbCreativeUrlPrefetcher =
                UrlPrefetcher(rtbFetcher, appServices.networkService)
            adapter = RtbRendererController(AdType.REWARDED, rtbFetcher, appServices.networkService, rtbCreativeUrlPrefetcher)
            // The renderer load is switched to the main dispatcher, while the bid work above stays
            // on IO.
            withContext(Dispatchers.Main) {
                adapter.load(
                    rtbFetchContext,
                    activity,
                    object : RendererLoadListener {
                        // The code and message are ignored; every load failure is reported as
                        // AdError2 with code 3.
                        override fun load(code: Int, message: String) {
                            peldeRo.onError(
                                AdError2(3, "Failure loading creative into Examplesoft renderer")
                            )
                        }

                        override fun reset() {
                            peldeRo.onLoaded()
                        }
                    }
                )
            }
        }
    }

    override fun destroy() {
        // The guard lets destroy run safely after a failed bid or before any load.
        if (::adapter.isInitialized) {
            adapter.release()
        }
    }

    override fun show(activity: Activity) {
        // This callback fires before the renderer is asked to show, so it fires even if show later
        // fails.
        adapterCallback.onClicked()
        val showCallback = object : RendererShowListener {
            // Show errors are logged with level 4 and also reported to the stored callback.
            override fun onError(errorMessage: String) {
                AdLogger.error(4, "adapterShowError")
                AdLogger.reportShowFailure(4, errorMessage, adapterCallback)
            }

            override fun onReady() {
                adapterCallback.onResume()
            }

            override fun onStart() {
                adapterCallback.onDestroy()
            }

            override fun onStop() {
                adapterCallback.onClosed()
            }

            override fun onClose2() {
                adapterCallback.onShown()
            }
        }
        adapter.show(showCallback)
    }

}
