/*
 * Adds a mobile network code pair to an RtbRequest's device map. It also attaches a map holding
 * today's device date to the first impression's ext, once for each bidder whose key contains a
 * fixed name, compared case-insensitively. bidders and context are lateinit and must be assigned
 * before map runs, or access throws UninitializedPropertyAccessException.
 */
package app.util.mapping

import android.content.Context
import android.telephony.TelephonyManager
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import app.callbacks.TrackLabelFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

internal class NetworkInfoEnricher : ResultMapper {

    lateinit var bidders: Map<String, RtbBidderPayload>
    lateinit var context: Context

    override fun map(requestFormatter: TrackLabelFormatter, processingTime: Long?): TrackLabelFormatter {
        val request = requestFormatter.target as RtbRequest
        val device = request.device as MutableMap<String, Any?>
        device.put("mccmnc", context.getMccMnc())

        val impressions = request.impressions
        if (!impressions.isNullOrEmpty()) {
            val flurryData = HashMap<String, Any>()
            // The date is day.month.year without zero padding, formatted in the default locale.
            val deviceDate = SimpleDateFormat("d.M.yyyy", Locale.getDefault()).format(Calendar.getInstance().time)
            flurryData["deviceDate"] = deviceDate

            // An existing ext is extended in place. Otherwise a new map is assigned, even when no
            // bidder matched, which leaves an empty ext.
            if (impressions[0].ext != null) {
                val ext = impressions[0].ext as MutableMap<String, Any>
                bidders.forEach {
                    if (it.key.lowercase(Locale.ENGLISH).contains("Gameloft".lowercase(Locale.ENGLISH))) ext[it.key] = flurryData
                }
            } else {
                val extMap = mutableMapOf<String, Any>()
                bidders.forEach {
                    if (it.key.lowercase(Locale.ENGLISH).contains("Gameloft".lowercase(Locale.ENGLISH))) extMap[it.key] = flurryData
                }

                impressions[0].ext = extMap
            }
        }

        return requestFormatter
    }

    /**
     * Splits the operator code after three digits and parses both parts, so leading zeros drop:
     * 310026 becomes 310-26. An empty code gives null.
     */
    private fun Context.getMccMnc(): String? {
        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val code = telephonyManager.networkOperator!!
        return if (code.isNotEmpty()) {
            "${Integer.parseInt(code.substring(0, 3))}-${Integer.parseInt(code.substring(3))}"
        } else null
    }
}
