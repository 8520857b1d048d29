// Stand-in for the RTB server's auction (part of the app's backend, see LoopbackBackend): answers
// an OpenRTB bid request (a POSTed JSON object with "imp") with one seat that bids on every
// impression at its floor (0.01 without one). The markup names the impression; it is Base64 when
// the impression's o7dsp extension asks for customencoding 1. A header-bidding request (its ext
// has o7hb) gets on each bid the targeting a prebid server adds (hb_bidder: the seat, hb_pb: the
// price) and its id (bidid, which a network's SDK loads the bid by); a DSP request (o7dsp) does not.
// A header-bidding or DSP bid names its creative's kind (prebid type VIDEO for a VAST ad, else
// MRAID markup). A bid on an impression whose banner or video lists API
// framework 7 (OMID 1) says so ("api": 7). An impression that asks for video alone (a "video"
// object, no "banner") gets a VAST 4.0 inline ad instead, built from the request (the video's
// size, first mime type and longest duration) whose media file, trackers (/vast/<event>) and
// click-through are this backend's own paths under [base]. Not an auction of real bidders.
package backend

import android.util.Base64
import org.json.JSONArray
import org.json.JSONObject

object RtbAuction {
    fun answer(body: String, base: String): String? {
        val request = runCatching { JSONObject(body) }.getOrNull()?.takeIf { it.has("imp") } ?: return null
        val imps = request.getJSONArray("imp")
        val headerBidding = request.optJSONObject("ext")?.has("o7hb") == true
        val bids = JSONArray()
        for (i in 0 until imps.length()) {
            val imp = imps.getJSONObject(i)
            val video = imp.optJSONObject("video")?.takeIf { !imp.has("banner") }
            val markup = video?.let { vast(it, imp.optString("tagid"), base) } ?: "<html><body>loopback ad for ${imp.optString("tagid")}</body></html>"
            val dsp = imp.optJSONObject("ext")?.optJSONObject("o7dsp")
            val encoded = dsp?.optInt("customencoding") == 1
            val price = imp.optDouble("bidfloor").takeIf { !it.isNaN() } ?: 0.01
            val targeting = JSONObject().put("hb_bidder", "loopback").put("hb_pb", String.format(java.util.Locale.ROOT, "%.2f", price))
            bids.put(JSONObject()
                .put("id", "bid-$i").put("impid", imp.optString("id"))
                .put("price", price)
                .apply { if (headerBidding || dsp != null) put("ext", JSONObject().apply { if (headerBidding) put("bidid", "bid-$i") }
                    .put("prebid", JSONObject().apply { if (headerBidding) put("targeting", targeting) }
                    .put("type", if (video != null) "VIDEO" else "MRAID"))) }
                .put("adm", if (encoded) Base64.encodeToString(markup.toByteArray(), Base64.NO_WRAP) else markup)
                .put("crid", "creative-$i").put("cid", "campaign-loopback")
                .apply { if (listOf("banner", "video").any { imp.optJSONObject(it)?.optJSONArray("api")?.toString()?.contains(Regex("\\b7\\b")) == true }) put("api", 7) })
        }
        return JSONObject().put("id", request.optString("id"))
            .put("seatbid", JSONArray().put(JSONObject().put("seat", "loopback").put("bid", bids)))
            .toString()
    }

    private fun vast(video: JSONObject, tag: String, base: String): String {
        val seconds = video.optInt("maxduration").takeIf { it > 0 } ?: 30
        val duration = String.format(java.util.Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        val type = video.optJSONArray("mimes")?.optString(0)?.takeIf { it.isNotEmpty() } ?: "video/mp4"
        fun url(path: String) = "<![CDATA[$base/$path?tagid=${java.net.URLEncoder.encode(tag, "UTF-8")}]]>"
        val tracking = listOf("start", "firstQuartile", "midpoint", "thirdQuartile", "complete")
            .joinToString("") { "<Tracking event=\"$it\">${url("vast/$it")}</Tracking>" }
        return "<VAST version=\"4.0\"><Ad id=\"$tag\"><InLine><AdSystem>loopback</AdSystem><AdTitle>loopback ad for $tag</AdTitle>" +
            "<Impression>${url("vast/impression")}</Impression><Creatives><Creative><Linear><Duration>$duration</Duration>" +
            "<TrackingEvents>$tracking</TrackingEvents>" +
            "<VideoClicks><ClickThrough>${url("landing")}</ClickThrough><ClickTracking>${url("vast/click")}</ClickTracking></VideoClicks>" +
            "<MediaFiles><MediaFile delivery=\"progressive\" type=\"$type\" width=\"${video.optInt("w")}\" height=\"${video.optInt("h")}\">${url("media/ad.mp4")}</MediaFile></MediaFiles>" +
            "</Linear></Creative></Creatives></InLine></Ad></VAST>"
    }
}
