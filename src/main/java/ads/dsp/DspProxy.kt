/*
 * Runs one RTB bid request and turns its outcome into an RtbBidContext. requestBid wraps the call
 * in an RtbBidAdapter that carries this proxy's encoding mode, then fetches through the helper
 * from the payload's server URL. It fills the context from the fetcher's adm, from an AdError2
 * when bidders, seatbid or bids are missing, or from the bids of the first seatbid.
 * loadAndSaveImage is separate from this flow: it downloads an image and writes it as a PNG into
 * the cache directory.
 */
package ads.dsp

import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import app.rtb.RtbBidContext
import app.rtb.RtbFetchHelper
import app.rtb.RtbFetcher
import app.model.RtbAdapterOptions
import app.util.mapping.DefaultRtbRequestProcessor
import app.util.mapping.RtbConfig
import ads.model.AdType
import ads.selection.SelectionState
import factories.AdAdapterFactories
import proxy.RtbProxy
import coil3.SingletonImageLoader
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.toBitmap
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.DspCreative
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import presentation.AppServices
import errors.AdError2
import java.io.File
import java.io.FileOutputStream

class DspProxy(val bidderFactory: RtbFetchHelper, appServices: AppServices) : RtbProxy(bidderFactory, appServices) {
    /**
     * Passed to RtbBidAdapter as customEncoding; when it equals 1, each bid's adm is
     * Base64-decoded into a UTF-8 token below.
     */
    val encodingMode = 1

    override fun requestBid(
        context: Context,
        adType: AdType,
        adNetworkName: String,
        adapterPayload: RtbAdapterPayload,
        adNetworkCallbacks: RtbAdapterOptions,
        rtbAdAdapterId: String,
        adAdapterFactoryImplementation: AdAdapterFactories,
       rtbConfig: RtbConfig,
        selectionState: SelectionState?
    ): RtbBidContext {

        val bidAdapter = RtbBidAdapter(context, adType, adapterPayload, rtbConfig, rtbAdAdapterId, adAdapterFactoryImplementation, adNetworkCallbacks, encodingMode)

        // A null server URL becomes empty, so the check below throws IllegalStateException before
        // any fetch is made.
        val serverUrl = adapterPayload.serverUrl ?: ""
        val fetcher = RtbFetcher(null, context)
        check(serverUrl.isNotEmpty()) { "Explicitly specified server URL is not valid. ServerUrl: $serverUrl." }
        fetcher.cachedServerUrl = serverUrl
      // The request time is null when no selection state is given.
      val rtbResult = bidderFactory.fetch(fetcher, bidAdapter, adapterPayload, selectionState?.requestTime )

        val rtbBidContext = RtbBidContext()

        // The checks run in this order: a ready adm wins, then missing bidders or an empty seatbid
        // give error code 3, and an empty bid list in the first seatbid gives code 7.
        if (rtbResult.adm != null) {
            rtbBidContext.response = rtbResult.adm!!
        } else if (adapterPayload.bidders.isNullOrEmpty()) {
            rtbBidContext.response = AdError2(3, "Missing RTB bidders list.")
        } else if (rtbResult.responseBody?.seatBid.isNullOrEmpty()) {
            rtbBidContext.response = AdError2(3, "Missing seatbid in RTB response.")
        } else if (rtbResult.responseBody?.seatBid?.firstOrNull()?.bid.isNullOrEmpty()) {
            rtbBidContext.response = AdError2(7, "Missing bid in RTB seatBid response.")
        } else {
           val responseBody = rtbResult.responseBody

            // Every bid writes into the same context, so with several bids the last one's fields
            // remain.
            responseBody?.seatBid?.firstOrNull()?.bid?.forEach { bid ->
                rtbBidContext.apply {
                    extras = DefaultRtbRequestProcessor.buildBidMetadata(emptyMap<String, Any>(), bid, bid.id).also {
                        it["creativeId"] = bid.crId
                        it["campaignId"] = bid.cId
                    }

                    // Takes the first bidder payload and routes its rendering to this adapter's
                    // id.
                    val payload = adapterPayload.bidders?.values?.firstOrNull()!!
                    bidderPayload = payload
                    payload.rendererIds = listOf(bidAdapter.rtbAdAdapterId)
                    networkName = bidAdapter.rtbAdAdapterId
                    price = bid.price
                    campaignName = "Examplesoft"
                    adId = ""
                    // Holds a future time. For example, with hbValidPeriodSeconds unset the
                    // default of 300 gives now plus 300000 ms.
                    receivedAt = System.currentTimeMillis() + (adapterPayload.hbValidPeriodSeconds ?: 300) * 1000
                    seatBid = responseBody.seatBid?.firstOrNull()
                    // Expiration is set only when the bid has an expDuration; otherwise it keeps
                    // its previous value.
                    bid.expDuration?.let {
                        expiration = it.toLong()
                    }
                    bid.adm?.let {
                        // Base64.DEFAULT accepts line breaks in the encoded adm; without custom
                        // encoding the adm is used as the token unchanged.
                        token = if (bidAdapter.customEncoding == 1) String(Base64.decode(it, Base64.DEFAULT), charset = Charsets.UTF_8) else  it
                    }
                    // isTest is only ever switched on here and is left as it is when the OM flag
                    // is false or null.
                    if (adapterPayload.isOmEnabled == true) isTest = true
                }
            }

        }
        // the winning bid's creative type is copied to its prebid extension
        val creative: DspCreative? = rtbBidContext.seatBid?.winningBid?.admDsp
        // Nothing is copied when the seatbid, winning bid, creative or type is null.
        creative?.type?.let { type ->
            rtbBidContext.seatBid?.winningBid?.ext?.prebid?.type = type
        }
       return rtbBidContext
    }

    /**
     * Rewrites http to https and turns the disk cache off, so the image comes from memory or the
     * network. The file is named after the URL's last path segment, so two URLs that end in the
     * same name overwrite one file. Returns null when no image is loaded.
     */
    internal suspend fun loadAndSaveImage(context: Context, url: String): String? {
        val request = ImageRequest.Builder(context)
            .data(url.replace("http://", "https://"))
            .allowHardware(false)
            .diskCachePolicy(CachePolicy.DISABLED)
            .build()

        val imageLoader = SingletonImageLoader.get(context)
        val result = imageLoader.execute(request)

        val bitmap = result.image?.toBitmap()
        if (bitmap != null) {
            val fileName = url.substringAfterLast("/")
            val file = File(context.cacheDir, fileName)
            FileOutputStream(file).use {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            return file.absolutePath
        }
        return null
    }
}
