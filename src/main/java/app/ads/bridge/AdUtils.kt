package app.ads.bridge

import com.ixtenix.inventory.navidad.adapters.smaato.payload.SmaatoPayloadData
import com.smaato.sdk.core.SmaatoSdk
import presentation.AppServices
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Time helpers of the remote config's play-time rules and of the player's thumbnails track, and
 * the Smaato adapters' consent step.
 */
object AdUtils {
    /** The one helper, as the Smaato adapters (app/smaato) ask for it under both names. */
    @JvmStatic
    fun getInstance(): AdUtils = this

    @JvmStatic
    fun getAlternate(): AdUtils = this

    /**
     * The Smaato adapters' consent step, after the SDK starts and before the request: the SDK may
     * share the user's data when the adapter's payload allows data sharing (aDS), the adapter is an
     * IBA one and the legislation allows IBA for the network.
     */
    fun applySmaatoConsent(payload: SmaatoPayloadData, appServices: AppServices, isIbaAdapter: Boolean, networkName: String) =
        SmaatoSdk.setDataSharingAllowed(payload.isDataSharingAllowed && isIbaAdapter && appServices.legislationService.isAllowed(networkName))

    /**
     * A WebVTT cue time in seconds, as the thumbnails track gives it: "01:02:03.500" (hours,
     * minutes, seconds) or "02:03.500" (minutes, seconds) is 3723.5 or 123.5. An unreadable part
     * throws NumberFormatException.
     */
    @JvmStatic
    fun parseDurationSeconds(time: String): Double =
        time.split(":").fold(0.0) { seconds, part -> seconds * 60 + part.trim().toDouble() }

    /** "20:30" or "20:30:15" as its numbers; an unreadable part counts as 0. */
    @JvmStatic
    fun parseIntList(time: String): List<Int> = time.split(":").map { it.trim().toIntOrNull() ?: 0 }

    /**
     * The epoch milliseconds of [date] ("yyyy-MM-dd", device time zone) at the hour, minute and
     * second given in [time].
     */
    @JvmStatic
    fun computeOffsetMillis(date: String, time: List<Int>): Long {
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)?.time ?: 0L
        val units = longArrayOf(3_600_000L, 60_000L, 1_000L)
        return day + time.take(units.size).mapIndexed { index, value -> value * units[index] }.sum()
    }
}
