/*
 * Loads and shows a 320 by 50 banner creative won through a real-time bid. load moves to the IO
 * dispatcher and requests a bid. If the bid response carries an error, it forwards that error to
 * the callback. Otherwise it builds a renderer controller and loads the creative into it on the
 * main thread. The callback and the controller live in lateinit fields, so show works only after
 * load has assigned both. destroy checks the controller before releasing it. Renderer load
 * outcomes reach the external callback through the private listener class at the end.
 */
package dsp

import android.app.Activity
import android.support.v4.media.session.g_2
import android.view.View
import ads.model.AdLayout
import ads.model.AdType
import ads.model.LegislationData
import app.model.RendererLoadListener as RendererListener
import app.model.RtbAdapterOptions
import app.model.RtbRendererController
import app.model.RendererShowListener as ShowListener
import app.model.UrlPrefetcher
import app.rtb.RtbFetchHelper
import app.rtb.RtbFetcher
import ads.adapters2.ExternalBannerCallback
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import ads6.AdLogger
import errors.AdError2 as AdapterError
import ads.dsp.DspAdapter as CachedResponsePriceLogTask
import ads.dsp.DspProxy as WebLoader
import factories.AdAdapterFactories
import adapter.api.PeldeRo
import adapter.api.BannerAdapter
import adapter.api.CreativeRenderer
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import presentation.AppServices

internal class DspBannerAdapter(
    private val payload: Map<String, Any?>,
    private val appServices: AppServices,
    private val testMode: Boolean
) : BannerAdapter {

    /**
     * Assigned at the start of load, before the bid request, so it is set even when the bid fails;
     * reading it before any load throws UninitializedPropertyAccessException.
     */
    private lateinit var adapterCallback: PeldeRo
    /**
     * Assigned only after a bid comes back without an error, so after an error response it stays
     * uninitialized.
     */
    private lateinit var adapter: RtbRendererController

    override suspend fun load(activity: Activity, adCallback: PeldeRo, creativeRenderer: CreativeRenderer) {
        // The cast runs before any work, so a callback of another PeldeRo type throws
        // ClassCastException here.
        val externalBannerCallback = adCallback as ExternalBannerCallback
        // The bid request runs off the main thread, and load suspends until this whole block
        // finishes, including the nested main-thread creative load.
        withContext(Dispatchers.IO) {
            adapterCallback = externalBannerCallback
            val rtbLoader = RtbFetchHelper()
            val webLoader = WebLoader(
                rtbLoader,
                appServices
            )
            val rtbPayload = RtbAdapterPayload.fromMap(payload)
            val dispatcher = RtbFetcher(
                appServices,
                activity.applicationContext
            )
            // The bidder key is the first key of the payload's bidders map, or an empty string
            // when that map is null or empty.
            val adContext = webLoader.requestBid(
                    activity,
                    AdType.BANNER,
                    "ExampleStudio",
                    rtbPayload,
                    RtbAdapterOptions(
                        320,
                        50
                    ),
                    rtbPayload.bidders?.keys?.firstOrNull() ?: "",
                    AdAdapterFactories.DSP,
                    CachedResponsePriceLogTask(
                        appServices,
                        testMode
                    ),
                    null
                )

            val adapterError = adContext.response
            // A non-null response marks a failed bid, so the error goes to the callback and the
            // block returns before any controller is built.
            if (adapterError != null) {
                return@withContext externalBannerCallback.onError(adapterError)
            }

            adapter = RtbRendererController(
                AdType.BANNER,
                dispatcher,
                appServices.networkService,
                UrlPrefetcher(dispatcher, appServices.networkService)
            )

            // Completion of the creative load is reported later through RenderBannerCallback, not
            // by this call returning.
            withContext(Dispatchers.Main) {
                adapter.load(adContext, activity, RenderBannerCallback(externalBannerCallback))
            }
        }
    }

    override fun show2(activity: Activity, legislationData: LegislationData, purposesStatusCallback: StatusCallback, privacyConfigCallback: PrivacyConfigCallback) = g_2.n(
        null,
        1,
        null,
        purposesStatusCallback
    )

    /**
     * Returns the view the controller produces; show failures are passed to AdLogger together with
     * the callback saved in load.
     */
    override fun show(): View? {
        adapterCallback.onClicked()
        return adapter.show(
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
        // The check lets destroy run after a load that never reached the controller step without
        // throwing.
        if (::adapter.isInitialized) {
            adapter.release()
        }
    }

    /**
     * Both size modes return NORMAL whatever the activity, in line with the fixed request size.
     */
    override fun getSizeMode(activity: Activity): AdLayout =
        AdLayout.NORMAL

    override fun getMaxSizeMode(activity: Activity): AdLayout =
        AdLayout.NORMAL

    /**
     * Turns renderer load events into callback calls: reset reports the ad as loaded, and load
     * reports an AdapterError with a fixed message.
     */
    private class RenderBannerCallback(private val callback: ExternalBannerCallback) : RendererListener {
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
