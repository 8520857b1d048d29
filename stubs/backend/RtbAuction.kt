// Stand-in for the RTB server's auction (part of the app's backend, see LoopbackBackend): answers
// an OpenRTB bid request (a POSTed JSON object with "imp") with one seat that bids on every
// impression at its floor (0.01 without one). The markup names the impression; it is Base64 when
// the impression's o7dsp extension asks for customencoding 1. A header-bidding request (its ext
// has o7hb) gets on each bid the targeting a prebid server adds (hb_bidder: the seat, hb_pb: the
// price); a DSP request (o7dsp) does not. A bid on an impression whose banner or video lists API
// framework 7 (OMID 1) says so ("api": 7). Not an auction of real bidders.
package backend

import android.util.Base64
import org.json.JSONArray
import org.json.JSONObject

object RtbAuction {
    fun answer(body: String): String? {
        val request = runCatching { JSONObject(body) }.getOrNull()?.takeIf { it.has("imp") } ?: return null
        val imps = request.getJSONArray("imp")
        val headerBidding = request.optJSONObject("ext")?.has("o7hb") == true
        val bids = JSONArray()
        for (i in 0 until imps.length()) {
            val imp = imps.getJSONObject(i)
            val markup = "<html><body>loopback ad for ${imp.optString("tagid")}</body></html>"
            val encoded = imp.optJSONObject("ext")?.optJSONObject("o7dsp")?.optInt("customencoding") == 1
            val price = imp.optDouble("bidfloor").takeIf { !it.isNaN() } ?: 0.01
            val targeting = JSONObject().put("hb_bidder", "loopback").put("hb_pb", String.format(java.util.Locale.ROOT, "%.2f", price))
            bids.put(JSONObject()
                .put("id", "bid-$i").put("impid", imp.optString("id"))
                .put("price", price)
                .apply { if (headerBidding) put("ext", JSONObject().put("prebid", JSONObject().put("targeting", targeting))) }
                .put("adm", if (encoded) Base64.encodeToString(markup.toByteArray(), Base64.NO_WRAP) else markup)
                .put("crid", "creative-$i").put("cid", "campaign-loopback")
                .apply { if (listOf("banner", "video").any { imp.optJSONObject(it)?.optJSONArray("api")?.toString()?.contains(Regex("\\b7\\b")) == true }) put("api", 7) })
        }
        return JSONObject().put("id", request.optString("id"))
            .put("seatbid", JSONArray().put(JSONObject().put("seat", "loopback").put("bid", bids)))
            .toString()
    }
}
