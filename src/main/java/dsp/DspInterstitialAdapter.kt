/*
 * Loads an interstitial ad through a real-time bidding flow and then renders and shows it. `load`
 * runs on the IO dispatcher. It builds a bid proxy and a fetcher, then requests a bid for the
 * first bidder key in the parsed payload. If the bid context carries an error, it reports that to
 * the callback and stops; otherwise it creates the renderer controller and loads the creative on
 * the main dispatcher. `show` reads both lateinit fields without a check, so it throws if called
 * before `load` has created the controller. `destroy` checks initialization first.
 */
package dsp

import android.app.Activity
import android.support.v4.media.session.g_2
import androidx.leanback.widget.d0_2
import app.model.RendererCallback
import app.model.RendererListener
import app.model.RtbRendererController
import app.model.UrlPrefetcher
import app.rtb.RtbFetchHelper
import app.rtb.RtbFetcher
import ads.model.AdType
import ads.model.LegislationData
import ads6.AdLogger
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import adapter.api.PeldeRo
import adapter.api.CreativeRenderer
import adapter.api.InterstitialAdapter
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import factories.AdAdapterFactories
import ads.dsp.DspAdapter
import ads.dsp.DspProxy
import presentation.AppServices
import errors.AdError2

class DspInterstitialAdapter(
    private val payload: Map<String, Any>,
    private val appServices: AppServices,
    private val debugMode: Boolean
) : InterstitialAdapter {
    /**
     * Assigned only after a bid succeeds, so it stays uninitialized when the bid returns an error.
     */
    private lateinit var adapter: RtbRendererController
    /**
     * Assigned as the first step of `load`, so it is set even when the bid later fails.
     */
    private lateinit var adapterCallback: PeldeRo
    override fun show2(
        activity: Activity,
        legislationData: LegislationData,
        statusCallback: StatusCallback,
        privacyConfigCallback: PrivacyConfigCallback
    ) {
        // Only the status callback is passed on; the activity, legislation data and privacy
        // callback are not used here.
        g_2.n(null, 1, null, statusCallback)
    }

    override suspend fun load(activity: Activity, peldeRo: PeldeRo, creativeRenderer: CreativeRenderer) = withContext(Dispatchers.IO) {
        adapterCallback = peldeRo

        val adapterFactory = AdAdapterFactories.DSP
        val dspProxy = DspProxy(
            RtbFetchHelper(),
            appServices
        )
        val rtbPayload = RtbAdapterPayload.fromMap(payload)
        val rtbFetcher = RtbFetcher(
            appServices,
            activity.applicationContext
        )
        val type = AdType.INTERSTITIAL
        // Only the first bidder key is used; with no bidders map, or an empty one, the key falls
        // back to an empty string.
        val bidContext = dspProxy.requestBid(
            activity,
            type,
            "ExampleCo",
            rtbPayload,
            d0_2.k(activity),
            rtbPayload.bidders?.keys?.firstOrNull() ?: "",
            adapterFactory,
            DspAdapter(appServices, debugMode),
            null,
        )

        val error = bidContext.response
        // A non-null response on the bid context is treated as the failure, and returning here
        // leaves `adapter` uninitialized.
        if (error != null) {
            peldeRo.onError(error)
            return@withContext
        }

        adapter = RtbRendererController(
            type,
            rtbFetcher,
            appServices.networkService,
            UrlPrefetcher(rtbFetcher, appServices.networkService)
        )

        // Bidding above ran on IO, while the renderer load runs on the main dispatcher. `reset`
        // reports a successful load. `load` reports error code 3 and ignores the placement id and
        // reason it receives.
        withContext(Dispatchers.Main) {
            adapter.load(bidContext, activity, object : RendererCallback {
                override fun reset() {
                    peldeRo.onLoaded()
                }

                override fun load(placementId: Int, reason: String) {
                    val error = AdError2(3, "Failure loading creative into ExampleCo renderer")
                    peldeRo.onError(error)
                }
            })
        }
    }

    override fun destroy() {
        // The guard keeps `destroy` from throwing when `load` ended before the controller was
        // created.
        if (::adapter.isInitialized) adapter.release()
    }

    override fun show(activity: Activity) {
        adapterCallback.onClicked()
        // Renderer events are forwarded to the stored callback, and show failures are reported
        // with code 4 and the renderer's reason.
        adapter.show(object : RendererListener {
            override fun onError(reason: String) {
                AdLogger.reportShowFailure(4, reason, adapterCallback)
            }

            override fun onClose2() {
                adapterCallback.onShown()
            }

            override fun onReady() {}

            override fun onStart() {
                adapterCallback.onDestroy()
            }

            override fun onStop() {
                adapterCallback.onClosed()
            }
        })
    }
}
