/*
 * Serves a banner-style ad of type DREAM_BUBBLE from a real-time bid. load requests a bid on the
 * IO dispatcher and stops with an error when the bid context carries an error response. Otherwise
 * it builds an RtbRendererController and loads the winning creative into it on the main
 * dispatcher. show then asks the renderer for its view, wraps it in a RelativeLayout sized from
 * the creative's options, and adds a close button. The callback, the renderer and the bid context
 * are lateinit fields filled by load, so load must succeed before show is called.
 */
package ads.dsp

import adapter.api.BannerAdapter
import adapter.api.CreativeRenderer
import adapter.error.AdError2
import ads.adapters2.ExternalBannerCallback
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import factories.AdAdapterFactories
import adapter.api.PeldeRo
import ads.model.AdLayout
import ads.model.AdType
import ads.model.LegislationData
import ads6.AdLogger
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import app.fullscreen2.removeFromParent
import app.media.util2.AppUtils
import app.model.RendererLoadListener as RendererLoadCallback
import app.model.RendererShowListener
import app.model.RtbAdapterOptions
import app.model.RtbRendererController
import app.model.UrlPrefetcher
import app.rtb.RtbBidContext
import app.rtb.RtbFetchHelper
import app.rtb.RtbFetcher
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.DspCreative
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.talkingtomtimerush.R
import ads.dsp.DspAdapter as CachedResponsePriceLogTask
import ads.dsp.DspProxy as WebLoader
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import presentation.AppServices

class IxbeVanAdapter(
    private val payload: Map<String, Any?>,
    private val appServices: AppServices,
    private val testMode: Boolean
) : BannerAdapter {

    /**
     * Set at the start of load and read by the show listener, the failure reports and the close
     * button.
     */
    private lateinit var adapterCallback: ExternalBannerCallback
    /**
     * Assigned only when the bid succeeds, which is why destroy checks isInitialized before
     * releasing it.
     */
    private lateinit var adapter: RtbRendererController
    private lateinit var rtbContext: RtbBidContext

    private var adWebcontainerRef = WeakReference<RelativeLayout?>(null)

    override fun show2(
        activity: Activity,
        data: LegislationData,
        statusCallback: StatusCallback,
        privacyCallback: PrivacyConfigCallback
    ) {
        android.support.v4.media.session.g_2.n(null, 1, null, statusCallback)
    }

    override suspend fun load(activity: Activity, callbacks: PeldeRo, rendererController: CreativeRenderer) {
        // The adapter API hands banners their ExternalBannerCallback as a PeldeRo.
        val callback = callbacks as ExternalBannerCallback
        withContext(Dispatchers.IO) {
            adapterCallback = callback

            val rtbWebLoader = RtbFetchHelper()
            val loader = WebLoader(rtbWebLoader, appServices)

            val adapterPayload = RtbAdapterPayload.fromMap(payload)
            val rtbFetcher = RtbFetcher(appServices, activity.applicationContext)

            // The request fixes the size at 320 by 50. The bidder name is the first key of the
            // payload's bidders map, with an empty string used when that map is null or empty.
            rtbContext = loader.requestBid(
                activity,
                AdType.DREAM_BUBBLE,
                "Outfit7",
                adapterPayload,
                RtbAdapterOptions(320, 50),
                adapterPayload.bidders?.keys?.firstOrNull() ?: "",
                AdAdapterFactories.DSP,
                CachedResponsePriceLogTask(appServices, testMode),
                null
            )

            // A non-null response here is an error to report. Returning at this point leaves
            // adapter uninitialized, so show must not follow this path.
            if (rtbContext.response != null) {
                callback.onError(rtbContext.response!!)
                return@withContext
            }

            adapter = RtbRendererController(
                AdType.DREAM_BUBBLE,
                rtbFetcher,
                appServices.networkService,
                UrlPrefetcher(rtbFetcher, appServices.networkService)
            )

            // Only the renderer load runs on the main dispatcher; the bid request and the
            // controller setup above stay on IO.
            withContext(Dispatchers.Main) {
                adapter.load(rtbContext, activity, object : RendererLoadCallback {
                    // Any renderer failure, whatever its errorCode, is reported to the callback as
                    // AdError2 with code 3.
                    override fun load(errorCode: Int, errorMessage: String) {
                        val adapterError = AdError2(
                            3,
                            "Failure loading creative into o7 renderer"
                        )
                        callback.onError(adapterError)

                    }

                    // reset is the renderer's success signal here, and it marks the ad as loaded.
                    override fun reset() {
                        callback.onLoaded()
                    }

                })
            }

        }
    }

    override fun getSizeMode(activity: Activity): AdLayout = AdLayout.NORMAL

    override fun getMaxSizeMode(activity: Activity): AdLayout = AdLayout.NORMAL

    override fun destroy() {
        if (::adapter.isInitialized) {
            adapter.release()
        }
    }

    /**
     * Requires a completed load, because it reads adapterCallback, adapter and rtbContext without
     * checks. Each renderer event below is forwarded to one callback method.
     */
    override fun show(): View? {
        adapterCallback.onClicked()

        // The renderer's view is requested before the creative type is checked, so the listener is
        // attached even when show returns null.
        val view = adapter.show(object : RendererShowListener {
            override fun onError(message: String) {
                AdLogger.error(4, "adapterShowError")
                AdLogger.reportShowFailure(4, message, adapterCallback)
            }

            override fun onStart() {
                adapterCallback.onDestroy()
            }

            override fun onReady() {
                adapterCallback.onClosed()
            }

            override fun onClose2() {
                adapterCallback.onShown()
            }

            override fun onStop() {
                adapterCallback.onClosed()
            }
        })

        // Only a IxbeVan creative is shown. A missing winning bid or another creative type
        // logs an error and returns null.
        val creative = rtbContext.seatBid.winningBid?.admDsp as? DspCreative.IxbeVan
        if (creative == null) {
            AdLogger.reportShowFailure(3, "Ad is not of correct ixbevan format.", adapterCallback)
        } else {
            // Size comes from the creative's options in dp, and a missing value becomes 0. For
            // example, a creative with width 320 and no height yields a 320 by 0 dp frame.
            val h = creative.options?.height?.toInt() ?: 0
            val w = creative.options?.width?.toInt() ?: 0

            if (view != null && view.context != null) {

                // The container fills the parent's width and wraps its height, so the close button
                // can sit at its end edge.
                val adWebcontainer = RelativeLayout(view.context).apply {
                    layoutParams = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }

                adWebcontainerRef = WeakReference(adWebcontainer)

                // getIdentifier returns 0 when the app has no drawable of that name, and that
                // selects the packaged close icon below.
                val res =
                    view.context.resources.getIdentifier(
                        "btn_gw_close",
                        "drawable",
                        view.context.packageName
                    )

                val iconId = if (res > 0) res else R.drawable.navidad_renderer_close

                adWebcontainer.removeFromParent()
                val webViewParams =
                    RelativeLayout.LayoutParams(AppUtils.dpToPx(w), AppUtils.dpToPx(h))
                        .apply {
                            setMargins(
                                0,
                                0,
                                0,
                                0
                            )
                        }

                // The creative view gets the dp size converted with AppUtils.dpToPx before it is
                // placed in the container.
                view.layoutParams = webViewParams
                adWebcontainer.addView(view)

                val closebtn = ImageView(adWebcontainer.context).apply {
                    setImageResource(iconId)

                    // LayoutParams take pixels, so the button is 120 by 120 px at every screen
                    // density. It sits at the top of the container, aligned to the end edge.
                    layoutParams = RelativeLayout.LayoutParams(
                        120,
                        120
                    )
                        .apply {
                            setMargins(
                                0,
                                0,
                                0,
                                0
                            )
                            addRule(RelativeLayout.ALIGN_PARENT_END)
                        }

                    // Closing reports onClosed first, then releases the renderer through destroy.
                    setOnClickListener {
                        adapterCallback.onClosed()
                        destroy()
                    }

                }
                adWebcontainer.addView(closebtn)

                // The container is returned, with the renderer's view inside it.
                return adWebcontainer

            } else {
                // Reached when the renderer produced no view or the view has no context.
                AdLogger.reportShowFailure(
                    1,
                    "Ixbevan show failed - missing view or context",
                    adapterCallback
                )
            }
        }

        // Each failure path above falls through to null after its report.
        return null
    }
}
