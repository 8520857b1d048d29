/*
 * Builds status notification URLs from each bid's click URLs and queues one GET request per URL.
 * invokeNotification first writes any given network name, placement id and bid floor onto every
 * bid. Those values therefore stay on the bid objects and also feed the status-specific query
 * parameters that generateNotificationUrls adds.
 */
package app.rtb

import android.net.Uri
import app.http.enqueueGetRequest
import vast.parsing.VastExtensionFunction
import vast.parsing.VastNodeFunction

internal class NotificationSender {

    fun invokeNotification(
        status: NotificationReason,
        bids: List<RtbBidContext>?,
        placementId: String? = null,
        bidFloor: Double? = null,
        networkName: String? = null
    ): Unit? {
        // Returns null when bids is null or empty and Unit otherwise; an empty list goes through
        // ifEmpty to null, so nothing is sent.
        return bids?.ifEmpty { null }?.forEach { bid ->
            networkName?.let { bid.networkName = it }
            placementId?.let { bid.placementId = it }
            bidFloor?.let { bid.bidFloor = it }

            // A bid with no click URLs, or with a null bidId, yields null here and is skipped
            // without any request.
            generateNotificationUrls(bid, status)?.forEach { url ->
                @Suppress("UNCHECKED_CAST")
                enqueueGetRequest(
                    url,
                    bid.landingUrl,
                    VastNodeFunction(2) as (String) -> Unit,
                    VastExtensionFunction(3) as (String) -> Unit
                )
            }
        }
    }

    private fun generateNotificationUrls(bid: RtbBidContext, status: NotificationReason) =
        bid.run {
            bid.clickUrls?.takeIf { bidId != null }
                ?.map {
                    Uri.parse(it)
                        .buildUpon()
                        .apply {
                            appendQueryParameter("c", status.name)
                            appendQueryParameter("cI", bidId)
                            adType.takeIf { !it.isNullOrEmpty() }?.let {
                                appendQueryParameter("aD", it)
                            }

                            when (status) {
                                // For LOAD, rI carries the bid's networkName, which may be the
                                // value just set by invokeNotification.
                                NotificationReason.LOAD -> appendQueryParameter(
                                    "rI",
                                    bid.networkName
                                )
                                NotificationReason.MISS -> {
                                    appendQueryParameter("sI", bid.placementId)
                                    // The floor is sent only when it is positive: 0.0 adds no eCP,
                                    // while 1.5 adds eCP=1.5.
                                    bid.bidFloor?.takeIf { it > 0 }?.let {
                                        appendQueryParameter("eCP", bid.bidFloor.toString())
                                    }
                                }
                                else -> Unit
                            }
                        }
                }
                ?.map(Uri.Builder::build)
                ?.map(Uri::toString)
        }
}
