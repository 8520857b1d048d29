/*
 * Turns an RTB adapter payload into a JSON OpenRTB bid request and posts it over OkHttp to the
 * context's endpoints in order. fetch calls buildRequestBody first and then walks the URLs. It
 * stops at the first 200, parsed into RtbResponseBody, or the first 204, reported as no fill; any
 * other status or a transport failure moves on to the next URL. Apart from a missing Context,
 * which throws, failures come back as an RtbResult carrying an AdError2.
 */
package app.rtb

import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import app.ads.result.ErrorCode
import app.ads.result.AdError2
import app.ads.overlay.AppServices
import app.rtb2.RtbRequestStep
import app.network.client.HttpClientHolder
import app.network.client.UserAgentProvider
import ads.markers.LoggerProvider
import app.json.JsonMapper
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

open class RtbBidFetcher(appServices: AppServices?) : BidRequestFactory {

    /**
     * Builds the bid request body and posts it to each endpoint of [adAdapterContext]
     * until one of them answers with 200 or 204.
     */
    override fun fetch(
        adAdapterContext: RtbAdapterContext,
        requestStep: RtbRequestStep,
        payload: RtbAdapterPayload,
        timeoutMillis: Long?
    ): RtbResult {
        // Failures while building the body are reported as SDK_INTERNAL_ERROR, while endpoint and
        // response problems further down use ErrorCode.OTHER.
        val errorCode = ErrorCode.SDK_INTERNAL_ERROR
        val bidRequestBody: String? = try {
            buildRequestBody(requestStep, payload, timeoutMillis)
        } catch (e: IOException) {
            LoggerProvider.logger()
            return RtbResult(AdError2(errorCode, e.message))
        }
        // A null body means the payload had no OpenRTB request, so no network call is attempted.
        if (bidRequestBody == null) {
            LoggerProvider.logger()
            return RtbResult(AdError2(errorCode, "Body for request is null."))
        }
        val defaultErrorCode = ErrorCode.OTHER
        val urls = adAdapterContext.endpoints
        // A null or empty endpoint list falls to the last branch without touching the network; the
        // getter is evaluated again for the loop below.
        return if (urls != null && urls.isNotEmpty()) {
            val mediaType = "application/json".toMediaTypeOrNull()
            // The request body is built once and reused for every endpoint attempt.
            val requestBody = bidRequestBody.toRequestBody(mediaType)

            // This is checked only once at least one endpoint exists, and a null Context throws
            // here instead of producing an error result.
            val context = adAdapterContext.context
                ?: throw IllegalStateException("[RTB] Context is needed to apply user agent to RTB request.")

            // Stays null while endpoints fail at transport level or answer with other status
            // codes, which leads to the generic failure after the loop.
            var rtbResult: RtbResult? = null
            for (url in adAdapterContext.endpoints.orEmpty()) {
                LoggerProvider.logger()
                val rtbRequest = Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .addHeader("User-Agent", UserAgentProvider.getUserAgent(context))
                    .addHeader("Accept", "application/json")
                    .addHeader("Content-Type", "application/json")
                    .build()

                // runCatching turns exceptions from execute, such as an IOException on timeout,
                // into a failed Result, so the loop quietly moves on to the next URL.
                val response = runCatching {
                    HttpClientHolder.getClient().newCall(rtbRequest).execute()
                }

                if (response.isSuccess) {
                    val rtbResponse = response.getOrThrow()
                    if (rtbResponse.code == 200) {
                        // Reading and parsing run together; a missing body is parsed as an empty
                        // string, and any exception becomes the JSON-parsing error below.
                        val responseBody = runCatching {
                            val responseBody = rtbResponse.body?.string() ?: ""
                            val responseBody2 = JsonMapper.getInstance()
                                .readValue(RtbResponseBody::class.java, responseBody)
                            rtbResponse.close()
                            RtbResult(responseBody2)
                        }
                        rtbResult = if (responseBody.isSuccess) {
                            responseBody.getOrThrow()
                        } else {
                            RtbResult(AdError2(defaultErrorCode, "Http returned correct response, but JSON parsing failed."))
                        }
                        LoggerProvider.logger()
                        // A 200 ends the search even when parsing failed, so later endpoints are
                        // never tried.
                        break
                    } else if (rtbResponse.code == 204) {
                        // A 204 is a definitive no-fill answer, and the status code also goes into
                        // the error as text, for example "204".
                        rtbResult = RtbResult(
                            AdError2(
                                ErrorCode.NO_FILL,
                                "Http response code: ${rtbResponse.code} - no content.",
                                rtbResponse.code.toString(),
                                null
                            )
                        )
                        rtbResponse.close()
                        break
                    } else {
                        // Any other status, for example 500, closes the response and falls through
                        // to the next endpoint.
                        LoggerProvider.logger()
                        rtbResponse.close()
                    }
                }
            }

            // Reached when every endpoint failed at transport level or returned a status other
            // than 200 or 204.
            rtbResult ?: RtbResult(
                AdError2(defaultErrorCode, "None of the provided endpoints returned 2xx response.", null, null)
            )
        } else {
            RtbResult(AdError2(defaultErrorCode, "Fetch cannot be invoked since URL is null"))
        }
    }

    /**
     * Lets [requestStep] fill a new request, copies the set fields of the OpenRTB request
     * from [payload] into it and serializes the result to JSON.
     *
     * @throws IOException if building or serializing the request fails
     */
    @Throws(IOException::class)
    fun buildRequestBody(requestStep: RtbRequestStep, payload: RtbAdapterPayload, timeoutMillis: Long?): String? {
        // Without an OpenRTB request in the payload there is nothing to send; the null return
        // makes fetch report a null body.
        if (payload.openRtbRequest == null) {
            return null
        }
        // requestStep fills the fresh wrapper first, so its values form the base that the payload
        // fields below overwrite or merge into.
        val requestHolder = BidRequestWrapper()
        requestStep.enrich(requestHolder, timeoutMillis)

        val originalRequest: RtbRequest? = if (payload.openRtbRequest != null) {
            payload.openRtbRequest
        } else {
            try {
                JsonMapper.getInstance().objectMapper
                    .convertValue(payload.openRtbRequest, RtbRequest::class.java)
            } catch (e: IOException) {
                LoggerProvider.logger()
                return null
            }
        }
        if (originalRequest == null) {
            return null
        }

        val requestJsonObject = requestHolder.request

        // Each scalar is copied only when it is set in the payload; otherwise the value from
        // requestStep stays.
        originalRequest.maxExchangeTimeMillis?.let {
            requestJsonObject.setMaxExchangeTimeMillis(it)
        }
        originalRequest.auctionType?.let { requestJsonObject.setAuctionType(it) }
        originalRequest.allImpressions?.let { requestJsonObject.setAllImpressions(it) }
        originalRequest.test?.let { requestJsonObject.setTest(it) }
        originalRequest.id?.let { id -> requestJsonObject.setId(id) }

        // test field
        if (originalRequest.test != null) {
            // Unlike the scalars above, test is always written, so a null in the payload clears
            // whatever requestStep set.
            requestJsonObject.setTest(originalRequest.test)
        } else {
            requestJsonObject.setTest(null)
        }

        //impressions
        val impressions = originalRequest.impressions
        if (impressions != null) {
            // Payload impressions replace the enriched list only when that list is null or empty
            // and the payload has at least one impression.
            if (requestJsonObject.impressions.isNullOrEmpty() &&
                impressions.isNotEmpty()
            ) {
                requestJsonObject.setImpressions(originalRequest.impressions)
            }

            // Every impression in the resulting list takes the set fields of the first payload
            // impression; with three enriched impressions and a payload impression carrying a
            // tagId, all three receive that tagId.
            for (impression in requestJsonObject.impressions.orEmpty()) {
                impressions.firstOrNull()?.run {
                    id?.let { impression.setId(it) }
                    isInterstitial?.let { impression.setInterstitial(it) }
                    tagId?.let { impression.setTagId(it) }
                    // Extensions are merged rather than replaced, and only when the payload
                    // impression has an extension map.
                    if (extensionMap != null) {
                        impression.mergeExtWith(extMapOfMap)
                    }
                    banner?.let { impression.setBanner(it) }
                    video?.let { impression.setVideo(it) }
                    bidFloor?.let { impression.setBidFloor(it) }
                }
            }
        }

        // nested objects and lists
        requestJsonObject.mergeWith(RtbRequest.RequestPart.APP, originalRequest.app)
        // The payload's object parts and lists are handed to mergeWith with their part keys, after
        // scalars and impressions have been applied.
        requestJsonObject.mergeWith(RtbRequest.RequestPart.USER, originalRequest.user)
        requestJsonObject.mergeWith(RtbRequest.RequestPart.SITE, originalRequest.site)
        requestJsonObject.mergeWith(RtbRequest.RequestPart.SOURCE, originalRequest.source)
        requestJsonObject.mergeWith(RtbRequest.RequestPart.DEVICE, originalRequest.device)
        requestJsonObject.mergeWith(RtbRequest.RequestPart.REGULATIONS, originalRequest.regulations)
        requestJsonObject.mergeWith(RtbRequest.RequestPart.EXTENSIONS, originalRequest.extension)
        requestJsonObject.mergeWith(RtbRequest.RequestList.W_SEAT, originalRequest.seatsWhiteList)
        requestJsonObject.mergeWith(RtbRequest.RequestList.B_SEAT, originalRequest.seatsBlackList)
        requestJsonObject.mergeWith(RtbRequest.RequestList.CUR, originalRequest.allowedCurrencies)
        requestJsonObject.mergeWith(RtbRequest.RequestList.W_LANG, originalRequest.languageWhiteList)
        requestJsonObject.mergeWith(RtbRequest.RequestList.B_CAT, originalRequest.blockedCategories)
        requestJsonObject.mergeWith(
            RtbRequest.RequestList.B_ADV,
            originalRequest.blockedAdvertisersByDomain
        )
        requestJsonObject.mergeWith(RtbRequest.RequestList.B_APP, originalRequest.blockedApplications)

        //building RTB body
        return JsonMapper.getInstance().writeValueAsString(RtbRequest::class.java, requestJsonObject)
    }
}
