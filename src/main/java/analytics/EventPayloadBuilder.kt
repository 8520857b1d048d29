/*
 * Builds analytics event payloads as JSON strings from nullable fields. Each builder fills a fresh
 * JSONObject and returns its text. buildEventJson forwards to buildFullEventJson with the last
 * four fields null, and buildBasicEventJson forwards to buildPreloadEventJson with every optional
 * field null. A JSONException is caught after the logger lookup, and the object built so far is
 * still returned. One shared builder is reachable through getInstance.
 */
package analytics

import ads.markers.LoggerProvider
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.Objects
import org.json.JSONException
import org.json.JSONObject

class EventPayloadBuilder {
    fun buildFullEventJson(
        adSelectorId: String?,
        requestId: Long?,
        eM: String?,
        eC: String?,
        eD: String?,
        highKvtThreshold: Double?,
        revenuePartner: String?,
        creativeId: String?,
        campaignId: String?,
        crT: String?
    ): String {
        val jsonObject = JSONObject()
        try {
            // org.json's put with a null value removes the key, so a null adSelectorId, requestId
            // or eM is left out, just like the fields guarded by null checks below.
            jsonObject.put("adSelectorId", adSelectorId)
            jsonObject.put("requestId", requestId)
            jsonObject.put("eM", eM)
            if (eC != null) jsonObject.put("eC", eC)
            if (eD != null) jsonObject.put("eD", eD)
            // A NaN or infinite threshold makes put throw JSONException, so every field after it
            // is skipped and missing from the payload.
            if (highKvtThreshold != null) jsonObject.put(
                "highKvtThreshold",
                highKvtThreshold
            )
            if (revenuePartner != null) jsonObject.put("revenuePartner", revenuePartner)
            if (creativeId != null) jsonObject.put("creativeId", creativeId)
            if (campaignId != null) jsonObject.put("campaignId", campaignId)
            if (crT != null) jsonObject.put("crT", crT)
        } catch (exception: JSONException) {
            Objects.requireNonNull(LoggerProvider.getLogger())
        }
        return jsonObject.toString()
    }

    fun buildEventJson(
        adSelectorId: String?,
        requestId: Long?,
        eM: String?,
        eC: String?,
        eD: String?,
        highKvtThreshold: Double?
    ): String {
        return buildFullEventJson(
            adSelectorId,
            requestId,
            eM,
            eC,
            eD,
            highKvtThreshold,
            null,
            null,
            null,
            null
        )
    }

    fun buildBasicEventJson(adSelectorId: String?, requestId: Long?): String {
        return buildPreloadEventJson(
            adSelectorId,
            requestId,
            null,
            null,
            null,
            null,
            null,
            null,
            null
        )
    }

    fun buildPreloadEventJson(
        adSelectorId: String?,
        requestId: Long?,
        preloadUsed: Boolean?,
        revenuePartner: String?,
        highKvtThreshold: Double?,
        creativeId: String?,
        campaignId: String?,
        sRate: Double?,
        tMaf: Double?
    ): String {
        val obj = JSONObject()
        try {
            obj.put("adSelectorId", adSelectorId)
            obj.put("requestId", requestId)
            if (preloadUsed != null) {
                obj.put("preloadUsed", preloadUsed)
            }
            if (revenuePartner != null) {
                obj.put("revenuePartner", revenuePartner)
            }
            if (highKvtThreshold != null) {
                obj.put("highKvtThreshold", highKvtThreshold)
            }
            // Zero is treated like null here, and the rates are written as formatted strings, not
            // numbers. Example: sRate 0.5 and tMaf 2.0 give s "0.5", tMAF "2" and aS "1".
            if (sRate != null && sRate != 0.0) {
                obj.put(
                    "s",
                    formatDecimal(sRate)
                )
            }
            if (tMaf != null && tMaf != 0.0) {
                obj.put("tMAF", formatDecimal(tMaf))
                if (sRate != null && sRate != 0.0) {
                    // aS is formatted from the product of the raw inputs, not of the rounded
                    // strings, and appears only when both rates are present and non-zero.
                    val aS = (sRate * tMaf)
                    obj.put("aS", formatDecimal(aS))
                }
            }
            if (creativeId != null) {
                obj.put("creativeId", creativeId)
            }
            if (campaignId != null) {
                obj.put("campaignId", campaignId)
            }
        } catch (e: JSONException) {
            Objects.requireNonNull(LoggerProvider.getLogger())
        }
        return obj.toString()
    }

    fun buildSelectorJson(adSelectorId: String?): String {
        val obj = JSONObject()
        try {
            obj.put("adSelectorId", adSelectorId)
        } catch (e: JSONException) {
            Objects.requireNonNull(LoggerProvider.getLogger())
        }
        return obj.toString()
    }

    fun buildRequestJson(adSelectorId: String?, requestId: Long?): String {
        val obj = JSONObject()
        try {
            obj.put("adSelectorId", adSelectorId)
            obj.put("requestId", requestId)
        } catch (e: JSONException) {
            Objects.requireNonNull(LoggerProvider.getLogger())
        }
        return obj.toString()
    }

    // Up to four decimals, English symbols, "0.0" for zero
    private fun formatDecimal(value: Double): String {
        // buildPreloadEventJson skips zero rates before calling, so this branch is not reached
        // from there.
        if (value == 0.0) return "0.0"

        // Fraction digits are optional, so 3.0 gives "3". HALF_DOWN rounds ties toward the lower
        // neighbour, while 1.23456 still rounds up to "1.2346".
        val formatter =
            DecimalFormat("#.####", DecimalFormatSymbols(Locale.ENGLISH))
        formatter.roundingMode = RoundingMode.HALF_DOWN

        return formatter.format(value)
    }

    companion object {
        @JvmField
        var instance: EventPayloadBuilder? = null

        /**
         * instance is public and mutable, so setting it elsewhere changes what this returns; while
         * it is null, the next call stores a new builder.
         */
        @JvmStatic
        fun getInstance(): EventPayloadBuilder {
            if (instance == null) {
                instance = EventPayloadBuilder()
            }
            return instance!!
        }
    }
}
