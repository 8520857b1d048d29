/*
 * Requests a bid for the manual-news ad type, checks that the winning creative has the expected
 * type, downloads its button image, and then renders it. `load` runs on IO and can end early in
 * three ways: a bid error, a creative of another type, or a null image result. Each of these
 * reports through the callback and returns. The controller is created before the creative checks,
 * so `destroy` can release it even when `load` stops at those checks. The saved image result is
 * handed to the callback as extras before the renderer load on the main dispatcher.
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
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.DspCreative
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import factories.AdAdapterFactories
import ads.dsp.DspAdapter
import ads.dsp.DspProxy
import presentation.AppServices
import errors.AdError2

/**
 * Same flow as the interstitial adapter, but the winning bid must carry a TalbeVio creative
 * whose button image is saved before rendering.
 */
class DspTalbeVioAdapter(
    private val payload: Map<String, Any>,
    private val appServices: AppServices,
    private val debugMode: Boolean,
) : InterstitialAdapter {
    /**
     * Created right after a successful bid, before the creative and image checks, so it exists
     * even when those checks end `load`.
     */
    private lateinit var adapter: RtbRendererController
    /**
     * Stored before any network work, so `show`'s listener always has a target once `load` has
     * started.
     */
    private lateinit var adapterCallback: PeldeRo

    override fun show2(
        activity: Activity,
        legislationData: LegislationData,
        statusCallback: StatusCallback,
        privacyConfigCallback: PrivacyConfigCallback,
    ) {
        // Only the status callback is passed on; the activity, legislation data and privacy
        // callback go unused.
        g_2.n(null, 1, null, statusCallback)
    }

    override suspend fun load(
        activity: Activity,
        peldeRo: PeldeRo,
        creativeRenderer: CreativeRenderer,
    ) = withContext(Dispatchers.IO) {
        adapterCallback = peldeRo

        val dspProxy = DspProxy(RtbFetchHelper(), appServices)
        val rtbPayload = RtbAdapterPayload.fromMap(payload)
        val rtbFetcher = RtbFetcher(appServices, activity.applicationContext)
        // The same ad type is used for both the bid request and the renderer controller.
        val type = AdType.MANUAL_NEWS
        // Only the first bidder key is used, falling back to an empty string when the payload has
        // no bidders or the map is empty.
        val bidContext =
            dspProxy.requestBid(
                activity,
                type,
                "ExampleCo",
                rtbPayload,
                d0_2.k(activity),
                rtbPayload.bidders?.keys?.firstOrNull() ?: "",
                AdAdapterFactories.DSP,
                DspAdapter(appServices, debugMode),
                null,
            )

        val error = bidContext.response
        // A bid error ends `load` before the controller is created, so `destroy`'s guard matters
        // on this path.
        if (error != null) {
            peldeRo.onError(error)
            return@withContext
        }

        adapter =
            RtbRendererController(
                type,
                rtbFetcher,
                appServices.networkService,
                UrlPrefetcher(rtbFetcher, appServices.networkService),
            )

        // the creative is a Manual News item
        val nativeData = bidContext.seatBid?.winningBid?.admDsp
        // A missing seat bid, winning bid or creative yields null, which also fails this check.
        // Passing it smart-casts `nativeData`, so the next step can read `imageButton`.
        if (nativeData !is DspCreative.TalbeVio) {
            g_2.j(
                3,
                "Invalid TalbeVio format.",
                peldeRo,
            )
            return@withContext
        }

        // A null return from the proxy is treated as failure and ends `load` without rendering.
        val imageUrl = dspProxy.loadAndSaveImage(activity, nativeData.imageButton.imageUrl)
        if (imageUrl == null) {
            g_2.j(
                3,
                "TalbeVio icon loading failed.",
                peldeRo,
            )
            return@withContext
        }

        // The value under this key is the non-null result of `loadAndSaveImage`, and it is set
        // before the renderer load, so it is in place before any `onLoaded` report.
        peldeRo.setExtras(mapOf("MANUAL_NEWS" to imageUrl))

        // `reset` reports a successful load. The `load` override reports error code 3 and ignores
        // its placement id and reason.
        withContext(Dispatchers.Main) {
            adapter.load(
                bidContext,
                activity,
                object : RendererCallback {
                    override fun reset() {
                        peldeRo.onLoaded()
                    }

                    override fun load(
                        placementId: Int,
                        reason: String,
                    ) {
                        val error =
                            AdError2(
                                3,
                                "Failure loading creative into ExampleCo renderer",
                            )
                        peldeRo.onError(error)
                    }
                },
            )
        }
    }

    override fun destroy() {
        // The guard prevents a throw when `load` ended at the bid-error check, before the
        // controller existed.
        if (::adapter.isInitialized) adapter.release()
    }

    override fun show(activity: Activity) {
        adapterCallback.onClicked()
        // Listener events go to the callback stored by `load`, and show failures are reported with
        // code 4 and the renderer's reason.
        adapter.show(
            object : RendererListener {
                override fun onError(reason: String) {
                    AdLogger.reportShowFailure(
                        4,
                        reason,
                        adapterCallback,
                    )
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
            },
        )
    }
}
