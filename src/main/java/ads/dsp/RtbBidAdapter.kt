/*
 * Maps an RTB request for one ad type. It first lets a DefaultRtbRequestProcessor map the input,
 * then adds to each impression an extension with cpv, the encoding value and an ad unit chosen by
 * ad type. Last, it moves the request-level "o7hb" extension to the "o7dsp" key. The input object
 * is changed in place and returned.
 */
package ads.dsp

import android.content.Context
import app.callbacks.TrackLabelFormatter
import app.model.RtbAdapterOptions
import app.util.mapping.DefaultRtbRequestProcessor
import app.util.mapping.ResultMapper
import app.util.mapping.RtbConfig
import ads.model.AdType
import factories.AdAdapterFactories
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload

class RtbBidAdapter(
    val context: Context,
    val adType: AdType,
    val adapterPayload: RtbAdapterPayload,
    val adAdapterDelegate: RtbConfig,
    val rtbAdAdapterId: String,
    val adAdapterFactories: AdAdapterFactories,
    val adNetworkCallbacks: RtbAdapterOptions,
    val customEncoding: Int,
    ) : ResultMapper {

     /**
      * Created on the first map call and then reused for every later call on this adapter.
      */
     val lazyBidAdapter: Lazy<DefaultRtbRequestProcessor> = lazy {
         DefaultRtbRequestProcessor(false, adAdapterDelegate, context, adapterPayload, adNetworkCallbacks, adType, emptyList(), rtbAdAdapterId, adAdapterFactories)
     }

    override fun map(
        input: TrackLabelFormatter,
        currencyExchangeRate: Long?,
    ): TrackLabelFormatter {
        val rtbRequestProcessor = lazyBidAdapter.value
        rtbRequestProcessor.map(input, currencyExchangeRate)
        // The cast throws ClassCastException when the processed target is not an RtbRequest.
        val request = (input.target as RtbRequest)
        request.apply {
            impressions = impressions.onEach {
                // Types outside these three add nothing here; with no adUnit either, their
                // impressions carry only cpv and customencoding.
                val adUnitExtension: Map<String, Any> = when (adType) {
                    AdType.AUTO_NEWS -> {
                        mapOf("adunit" to "NEWS")
                    }
                    AdType.GAME_WALL_GRID -> {
                        mapOf("adunit" to "GRID")
                    }
                    AdType.DREAM_BUBBLE -> {
                        mapOf("adunit" to "IXBEVAN")
                    }
                    else -> emptyMap()
                }
                val adUnit = when (adType) {
                    AdType.REWARDED -> {
                        "REWARDED"
                    }
                    AdType.INTERSTITIAL -> {
                        "INTERSTITIAL"
                    }
                    AdType.BANNER -> {
                        "BANNER"
                    }
                    else -> null
                }
                // entries without a value are left out
                val extension = listOf(
                    "cpv" to "1.0",
                    "customencoding" to customEncoding,
                    "adunit" to adUnit
                ).mapNotNull { (key, value) -> if (value != null) key to value else null }
                // For NEWS, GRID and IXBEVAN, adunit comes from adUnitExtension because adUnit
                // is null and dropped. For REWARDED, INTERSTITIAL and BANNER it comes from
                // extension. Every impression carries cpv and customencoding.
                it.mergeExtWith(
                    mapOf(
                        "o7dsp" to adUnitExtension + extension.toMap()
                    )
                )
            }
        }
        // When "o7hb" is absent or not a mutable map, an empty map is used, so "o7dsp" is still
        // set.
        @Suppress("UNCHECKED_CAST")
        val hbExtension = request.extension?.get("o7hb") as? MutableMap<String, Any> ?: LinkedHashMap()
        // An empty map is also replaced, so the block below always has a map to write into.
        if (request.extension.isNullOrEmpty()) {
            request.extension = LinkedHashMap()
        }
        // Example: {"o7hb": {a=1}} becomes {"o7dsp": {a=1}}; any "o7dsp" already at request level
        // is overwritten.
        request.extension?.apply {
            this["o7dsp"] = hbExtension
            this.remove("o7hb")
        }
        return input
    }
}
