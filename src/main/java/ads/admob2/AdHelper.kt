/*
 * Chooses the banner size for Google Mobile Ads and turns a paid-event value into a flat
 * string-keyed map for event reporting. getAdSize returns an anchored adaptive banner only when
 * the banner config enables adaptive mode, does not force a fixed size, and the device is not a
 * tablet; otherwise it returns the standard banner. buildImpressionEventData converts the
 * micro-unit value to a price string, maps the precision type to a lowercase id, and drops absent
 * fields.
 */
package ads.admob2

import android.content.Context
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo
import com.ixtenix.inventory.navidad.core.events.types.AdInfoEventData
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.min
import app.media.util2.AppUtils
import app.ads.overlay.AppServices

object AdHelper {
    @JvmStatic
    fun getAdSize(context: Context, appServices: AppServices, isTablet: Boolean): AdSize =
        if (appServices.configuration.bannerConfig().isAdaptiveEnabled && !appServices.configuration.bannerConfig().isFixedSize && !isTablet) {
            // Width in dp is pixels divided by density, for example 1080 px at density 2.75 gives
            // 392; null resources or metrics give 0.
            val width: Int = context.resources?.displayMetrics?.let { (it.widthPixels / it.density).toInt() } ?: 0
            val height: Int = context.resources?.displayMetrics?.let { (it.heightPixels / it.density).toInt() } ?: 0
            // Taking the shorter side means that in landscape the banner width comes from the
            // screen height.
            val adWidth: Int = min(width, height)
            // The configured inset, run through pxToDp, is subtracted so the adaptive banner is
            // narrowed by that margin.
            val safeArea: Int = AppUtils.pxToDp(appServices.configuration.displayConfig().bannerInset.value)
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth - safeArea)
        } else {
            AdSize.BANNER
        }

    @JvmStatic
    fun buildImpressionEventData(data: AdValue, info: ResponseInfo?): Map<String, Any> {
        // Entries whose value is null, such as a missing currency or a null info, are removed, so
        // the returned map never holds null values.
        return mapOf(
            "type" to "impression_event",
            "price" to data.valueMicros.toDouble().div(1_000_000).let {
                when (it) {
                    // Zero is spelled out, because the pattern below would format it as just "0".
                    0.0 -> "0.0"
                    else -> DecimalFormat("#.##########", DecimalFormatSymbols(Locale.ENGLISH)).apply {
                        roundingMode = RoundingMode.HALF_DOWN
                    }.format(it)
                }
            },
            "pricePrecision" to when (data.precisionType) {
                AdValue.PrecisionType.PUBLISHER_PROVIDED -> AdInfoEventData.PricePrecision.MANUAL
                AdValue.PrecisionType.ESTIMATED -> AdInfoEventData.PricePrecision.ESTIMATED
                AdValue.PrecisionType.PRECISE -> AdInfoEventData.PricePrecision.PRECISE
                else -> AdInfoEventData.PricePrecision.UNKNOWN
            }.id.lowercase(),
            "priceCurrency" to data.currencyCode,
            "revenuePartner" to info?.loadedAdapterResponseInfo?.adSourceName,
        ).mapNotNull { (key, value) ->
            value?.let { key to it }
        }.toMap()
    }
}
