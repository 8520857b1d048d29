/*
 * Extends the RTB bid processor so that a winning bid whose extended markup carries an image
 * button URL has that image downloaded and saved as a local PNG before rendering goes on.
 * parseBidResponse builds an RtbBidder set up for Base64 markup, fetches from the payload's server
 * URL and turns the result into a BidResponse. At render time renderBid passes the image URL to
 * cacheImage, which loads it with Coil on the compliance service scope and writes the file. Only
 * after that does it call the base renderBid, with bid.localPath set.
 */
package app.ads.adapters

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import androidx.core.graphics.drawable.toBitmap
import coil.imageLoader
import coil.request.ImageRequest
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import selection.AuctionRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ads.result.AdError2
import app.ads.result.ErrorCode
import ads.model.AdType
import ads.format.AdRequestType as AdAdapterFactoryImplementation
import app.ads.rtb.RtbBidProcessor
import app.rtb.BidRequestFactory
import app.rtb.BidResponse
import app.rtb.RtbAdapterContext
import app.ads.overlay.AppServices
import app.rtb2.RtbRequestContext
import ads.rtb.Dimensions
import ads.rtb.InventoryRenderer
import ads.rtb.RendererListener
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

class ImageCachingAdapter(private val rtbClient: BidRequestFactory, private val appServices: AppServices) : RtbBidProcessor(rtbClient, appServices) {

    /**
     * Passed to every RtbBidder this adapter creates; with the value 1 the bidder sends it as
     * customencoding and Base64-decodes each bid's adm.
     */
    private val encoding = BASE64_ENCODING

    override fun renderBid(renderer: InventoryRenderer, bid: BidResponse, context: Activity, acceptedListener: RendererListener?) {
        val adm = bid.seatBid?.winningBid?.admExtendedData()?.imageButton

        adm?.imageUrl?.apply {
            val applicationContext = context.applicationContext
            cacheImage(this, applicationContext, {
                bid.localPath = it
                super.renderBid(renderer, bid, context, acceptedListener)
            }, {
                // A load or write failure is reported to the listener as an SDK internal error,
                // and in that case the base render is not called.
                acceptedListener?.onRenderFailed(AdError2(ErrorCode.SDK_INTERNAL_ERROR))
            }, appServices.complianceService.scope)
            // Returning here stops the base render from running now; it runs later from the
            // success callback, so without this return the bid would render twice.
            return
        }

        return super.renderBid(renderer, bid, context, acceptedListener)
    }

    private fun cacheImage(imageUrl: String, context: Context, onImageCached: (String) -> Unit, onCacheFailed: () -> Unit, uiScope: CoroutineScope) {
        // The request fetches over https, but the cache file name below is built from the URL
        // exactly as it was passed in.
        val imageRequest = ImageRequest.Builder(context)
                .data(imageUrl.replace("http://","https://"))
                .build()

        uiScope.launch {
            val imageLoader = context.imageLoader
            val imageResult = imageLoader.execute(imageRequest)

            if (imageResult.drawable != null) {
                val res = imageResult.drawable!!.toBitmap()
                // The file name is derived from the whole URL, so different URLs use
                // different cache files.
                val file = File(context.cacheDir, UUID.nameUUIDFromBytes(imageUrl.toByteArray()).toString())
                try {
                    FileOutputStream(file).use {
                        res.compress(Bitmap.CompressFormat.PNG, 100, it)
                    }
                } catch (e: IOException) {
                    onCacheFailed()
                    return@launch
                }

                // Only the success callback is moved to the main thread; onCacheFailed runs on
                // whatever dispatcher the passed scope uses.
                withContext(Dispatchers.Main) {
                    onImageCached(file.absolutePath)
                }
            }
            else {
                onCacheFailed()
            }
        }
    }

    companion object {
        const val BASE64_ENCODING = 1
    }

    override fun parseBidResponse(context: Context, adType: AdType, adNetworkName: String?, adapterPayload: RtbAdapterPayload, creativeSize: Dimensions, rtbAdAdapterId: String, adAdapterFactoryImplementation: AdAdapterFactoryImplementation, provider: RtbRequestContext, auctionRecord: AuctionRecord?): BidResponse {
        return with(RtbBidder(context, adType, adapterPayload, provider.getExtras(), provider, rtbAdAdapterId, adAdapterFactoryImplementation, creativeSize, encoding) ) {
            val serverUrl = adapterPayload.serverUrl ?: ""
            val rtbAdapterContext = RtbAdapterContext(null, context)
            // An absent or empty server URL makes check throw IllegalStateException before any
            // request is sent.
            check(serverUrl.isNotEmpty()) { "Explicitly specified server URL is not valid. ServerUrl: $serverUrl." }
            rtbAdapterContext.endpointsCache = serverUrl
            // The bidder is the request step that enriches the outgoing request, and its
            // buildBidResponse converts the fetched result, including a null one.
            rtbClient.fetch(rtbAdapterContext, this, adapterPayload, auctionRecord?.bidderTimeout)
                    .run(this::buildBidResponse)
        }
    }
}
