/*
 * Loads and shows a full-screen creative won through a real-time bid, following the same order as
 * the banner adapter. load requests a bid on the IO dispatcher and returns early on an error
 * response. Otherwise it builds the controller and loads the creative on the main thread. Here the
 * ad type is AUTO_NEWS, the size option is d0_2.k(activity) rather than fixed numbers, and show
 * returns nothing.
 */
package dsp

import android.app.Activity
import android.support.v4.media.session.g_2
import androidx.leanback.widget.d0_2
import ads.model.AdType
import ads.model.LegislationData
import app.model.RendererLoadListener as RendererListener
import app.model.RtbRendererController
import app.model.RendererShowListener as ShowListener
import app.model.UrlPrefetcher
import app.rtb.RtbFetchHelper
import app.rtb.RtbFetcher
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads6.AdLogger
import errors.AdError2 as AdapterError
import ads.dsp.DspAdapter as CachedResponsePriceLogTask
import ads.dsp.DspProxy as WebLoader
import factories.AdAdapterFactories
import adapter.api.PeldeRo
import adapter.api.CreativeRenderer
import adapter.api.InterstitialAdapter
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import presentation.AppServices

internal class DspZenmeViaAdapter(
    private val payload: Map<String, Any?>,
    private val appServices: AppServices,
    private val testMode: Boolean
) : InterstitialAdapter {

    private lateinit var adapterCallback: PeldeRo
    private lateinit var adapter: RtbRendererController

    /**
     * The whole body runs on the IO dispatcher and yields Unit, so results reach the caller only
     * through adapterCallback.
     */
    override suspend fun load(activity: Activity, adapterCallback: PeldeRo, creativeRenderer: CreativeRenderer): Unit = withContext(
        Dispatchers.IO) {
        // The qualified name is needed because the parameter shadows the field; the field is set
        // before the bid so later callbacks can use it.
        this@DspZenmeViaAdapter.adapterCallback = adapterCallback
        val rtbLoader = RtbFetchHelper()
        val webLoader = WebLoader(rtbLoader, appServices)
        val rtbPayload = RtbAdapterPayload.fromMap(payload)
        val dispatcher = RtbFetcher(appServices, activity.applicationContext)
        // The bidder key is the first key of the payload's bidders map, or an empty string when
        // there is none.
        val adContext = webLoader.requestBid(
                activity,
                AdType.AUTO_NEWS,
                "ExampleStudio",
                rtbPayload,
                d0_2.k(activity),
                rtbPayload.bidders?.keys?.firstOrNull() ?: "",
                AdAdapterFactories.DSP,
                CachedResponsePriceLogTask(
                    appServices,
                    testMode
                ),
                null
            )

        val adapterError = adContext.response
        // An error response ends the block before the controller is assigned, so adapter stays
        // uninitialized.
        if (adapterError != null) {
            return@withContext adapterCallback.onError(adapterError)
        }

        adapter = RtbRendererController(
            AdType.AUTO_NEWS,
            dispatcher,
            appServices.networkService,
            UrlPrefetcher(dispatcher, appServices.networkService)
        )

        // The creative load runs on the main thread, and its success or failure arrives later
        // through RenderCallback.
        withContext(Dispatchers.Main) {
            adapter.load(adContext, activity, RenderCallback(adapterCallback))
        }
    }

    override fun show2(activity: Activity, legislationData: LegislationData, purposesStatusCallback: StatusCallback, privacyConfigCallback: PrivacyConfigCallback) = g_2.n(
        null,
        1,
        null,
        purposesStatusCallback
    )

    /**
     * Needs load to have assigned both lateinit fields; show failures are passed to AdLogger
     * together with the saved callback.
     */
    override fun show(activity: Activity?) {
        adapterCallback.onClicked()
        adapter.show(
            object : ShowListener {
                override fun onReady() = Unit

                override fun onStart() = adapterCallback.onDestroy()

                override fun onStop() = adapterCallback.onClosed()

                override fun onClose2() = adapterCallback.onShown()

                override fun onError(message: String) {
                    AdLogger.reportShowFailure(4, message, adapterCallback)
                }
            }
        )
    }

    override fun destroy() {
        // Skips release when no controller was ever built, for example after a bid error.
        if (::adapter.isInitialized) {
            adapter.release()
        }
    }

    /**
     * reset reports the ad as loaded, and a load event reports an AdapterError with a fixed
     * message to the given callback.
     */
    private class RenderCallback(private val callback: PeldeRo) : RendererListener {
        override fun reset() {
            callback.onLoaded()
        }

        override fun load(code: Int, message: String) {
            callback.onError(
                AdapterError(3, "Failure loading creative into ExampleStudio renderer")
            )
        }
    }
}
