/*
 * Builds an OpenRTB JSON request from an adapter payload and posts it to the fetcher's server
 * URLs. It returns an RtbResponseHolder that carries either a parsed RtbResponseBody or an
 * AdError. fetch calls buildRequestBody first, so a body failure returns before any network work.
 * It then resolves the URL list (the cached URL, else the stored inventory's urls) and tries the
 * endpoints in order. buildRequestBody fills a fresh RtbRequest through the mapper, then overlays
 * fields from the payload's own openRtbRequest.
 */
package app.rtb

import app.callbacks.TrackLabelFormatter
import app.error.AdError
import app.fill.LocaleConstants
import app.http.client
import app.json.JsonMapper
import app.util.getDefaultUserAgent
import app.util.mapping.ResultMapper
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

class RtbFetchHelper {

    fun fetch(
        fetcher: RtbFetcher,
        mapper: ResultMapper,
        payload: RtbAdapterPayload,
        timeout: Long?
    ): RtbResponseHolder {
        // An IOException while building the body and a null body both return error code 2 without
        // touching the network.
        val requestBody = try {
            buildRequestBody(mapper, payload, timeout)
        } catch (exception: IOException) {
            return RtbResponseHolder(
                AdError(
                    2,
                    exception.message
                )
            )
        } ?: return RtbResponseHolder(
                AdError(
                    2,
                    "Body for request is null."
                )
            )
        // runBlocking blocks the calling thread until the URL list is loaded, and execute below is
        // synchronous too, so fetch blocks its caller for the whole exchange.
        val serverUrls = runBlocking { fetcher.serverUrls() }
        // An empty list, for example with no cached URL and no provider, ends with code 9 before
        // any request.
        if (serverUrls.isEmpty()) return RtbResponseHolder(
            AdError(
                9,
                "Fetch cannot be invoked since URL is null"
            )
        )
        val requestBodyString = requestBody.toRequestBody("application/json".toMediaTypeOrNull())
        // checkNotNull throws IllegalStateException with this message when the fetcher has no
        // context, instead of returning an error holder.
        val context = checkNotNull(fetcher.context) {
            "[RTB] Context is needed to apply user agent to RTB request."
        }
        val rtbServerResponses = runBlocking { fetcher.serverUrls() }
        // The first endpoint answering 200 or 204 decides the result; failures move on to the next one.
        return rtbServerResponses.firstNotNullOfOrNull { url ->
            val request = Request.Builder()
                .url(url)
                .post(requestBodyString)
                .addHeader("User-Agent", context.getDefaultUserAgent())
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
                .build()
            // An exception thrown by execute becomes null, so that endpoint is skipped in the same
            // way as any code other than 200 or 204.
            runCatching { client.newCall(request).execute() }.getOrNull()?.run {
                use { when (code) {
                    200 -> runCatching {
                        // A missing body is read as an empty string and goes through the same
                        // parser; any throw from reading or parsing lands in the getOrElse branch
                        // as code 9.
                        val responseString = body?.string() ?: ""
                        val parsedBody = JsonMapper.getInstance().readValue(
                            RtbResponseBody::class.java,
                            responseString
                        )
                        close()
                        RtbResponseHolder().apply {
                            this.responseBody = parsedBody
                        }
                    }.getOrElse {
                        RtbResponseHolder(
                            AdError(
                                9,
                                "Http returned correct response, but JSON parsing failed."
                            )
                        )
                    }
                    // A 204 also ends the loop, because firstNotNullOfOrNull stops at a non-null
                    // holder, and it reports code 7 with the status code as text.
                    204 -> RtbResponseHolder(
                        AdError(
                            7,
                            "Http response code: 204 - no content.",
                            code.toString(),
                            null
                        )
                    )
                    else -> null
                } }
            }
        } ?: RtbResponseHolder(
            AdError(
                9,
                "None of the provided endpoints returned 2xx response.",
                null,
                null
            )
        )
    }

    companion object {

        /**
         * Returns null when the payload has no openRtbRequest, before the mapper is called.
         */
        @Throws(IOException::class)
        fun buildRequestBody(
            mapper: ResultMapper,
            payload: RtbAdapterPayload,
            timeout: Long?
        ): String? {
            payload.openRtbRequest ?: return null
            val formatter = TrackLabelFormatter()
            val rtbRequest = RtbRequest()
            formatter.also {
                it.target = rtbRequest
                LocaleConstants.registry
            }
            // The formatter goes to the mapper with its target set to rtbRequest, so the fields
            // copied below overlay whatever the mapper wrote there.
            mapper.map(formatter, timeout)
            val suppliedRequest: RtbRequest? = if (payload.openRtbRequest != null) payload.openRtbRequest else {
                try {
                    JsonMapper.getInstance().convert(payload.openRtbRequest)
                } catch (exception: IOException) {
                    exception.message
                    return null
                }
            }
            if (suppliedRequest == null) return null
            // Numeric fields from the supplied request are narrowed with toInt and copied only
            // when non-null; otherwise the mapped value stays.
            suppliedRequest.maxExchangeTimeMillis?.let { rtbRequest.maxExchangeTimeMillis = it.toInt() }
            suppliedRequest.auctionType?.let { rtbRequest.auctionType = it.toInt() }
            suppliedRequest.allImpressions?.let { rtbRequest.allImpressions = it.toInt() }
            suppliedRequest.test?.let { rtbRequest.test = it.toInt() }
            suppliedRequest.id?.let { rtbRequest.id = it }
            // Unlike the other fields, a null test in the supplied request clears the mapped test
            // value.
            suppliedRequest.test?.let { rtbRequest.test = it.toInt() }
            ?: run { rtbRequest.test = null }
            // If the mapper produced no impressions, the supplied list is adopted as a whole.
            // Every impression is then overlaid from the first supplied impression only, so three
            // mapped impressions would all take that one's id and tagId.
            suppliedRequest.impressions?.let { providedImpressions ->
                if ((rtbRequest.impressions.isNullOrEmpty()) && providedImpressions.isNotEmpty()) rtbRequest.impressions =
                    suppliedRequest.impressions
                rtbRequest.impressions?.forEach { impression ->
                    providedImpressions.firstOrNull()?.also { providedImpression ->
                        providedImpression.id?.let { impression.id = it }
                        providedImpression.isInterstitial?.let { impression.interstitial = it.toInt() }
                        providedImpression.tagId?.let { impression.tagId = it }
                        providedImpression.extensionMap?.let { impression.mergeExtWith(providedImpression.extMapOfMap) }
                        providedImpression.banner?.let { impression.banner = it }
                        providedImpression.video?.let { impression.video = it }
                        // An existing bid floor wins; the supplied floor only fills a missing one.
                        if (impression.bidFloor == null) {
                            providedImpression.bidFloor?.toDouble()
                                ?.let { bidfloor -> impression.bidFloor = bidfloor }
                        }
                    }
                }
            }
            // Object parts and lists are combined through RtbRequest.mergeWith, which decides how
            // conflicts resolve.
            rtbRequest.mergeWith(RtbRequest.RequestPart.APP, suppliedRequest.app)
            rtbRequest.mergeWith(RtbRequest.RequestPart.USER, suppliedRequest.user)
            rtbRequest.mergeWith(RtbRequest.RequestPart.SITE, suppliedRequest.site)
            rtbRequest.mergeWith(RtbRequest.RequestPart.SOURCE, suppliedRequest.source)
            rtbRequest.mergeWith(RtbRequest.RequestPart.DEVICE, suppliedRequest.device)
            rtbRequest.mergeWith(RtbRequest.RequestPart.REGULATIONS, suppliedRequest.regulations)
            rtbRequest.mergeWith(RtbRequest.RequestPart.EXTENSIONS, suppliedRequest.extension)
            rtbRequest.mergeWith(RtbRequest.RequestList.W_SEAT, suppliedRequest.seatsWhiteList)
            rtbRequest.mergeWith(RtbRequest.RequestList.B_SEAT, suppliedRequest.seatsBlackList)
            rtbRequest.mergeWith(RtbRequest.RequestList.CUR, suppliedRequest.allowedCurrencies)
            rtbRequest.mergeWith(RtbRequest.RequestList.W_LANG, suppliedRequest.languageWhiteList)
            rtbRequest.mergeWith(RtbRequest.RequestList.B_CAT, suppliedRequest.blockedCategories)
            rtbRequest.mergeWith(
                RtbRequest.RequestList.B_ADV,
                suppliedRequest.blockedAdvertisersByDomain
            )
            rtbRequest.mergeWith(RtbRequest.RequestList.B_APP, suppliedRequest.blockedApplications)
            // This string is the body that fetch posts as application/json.
            return JsonMapper.getInstance().writeValueAsString(RtbRequest::class.java, rtbRequest)
        }
    }
}
