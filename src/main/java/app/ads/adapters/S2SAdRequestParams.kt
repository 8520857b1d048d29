/*
 * Builds the server-parameter map for an S2S bid request. It copies any extras, converts the S2S
 * parameter object into a map, and nests that map under the adapter name key.
 */
package app.ads.adapters

import com.ixtenix.inventory.navidad.adapters.s2s.S2SGoogleAdParameters
import conversion.MapConverter
import execution.mergeReduce
import app.rtb2.RtbRequestContext
import app.ads.overlay.AppServices

class S2SAdRequestParams(
    appServices: AppServices,
    adNetworkName: String,
    enabled: Boolean,
    val parameters: S2SGoogleAdParameters? = null
) : RtbRequestContext(
    appServices,
    adNetworkName,
    enabled,
    emptyMap(),
    null
) {
    val adapterName = "adx_s2s"
    override val buildServerParams : Map<String, Any>
        get() {
            val root = (this.extras ?: emptyMap()).toMap()
            // A null conversion result falls back to an empty map, so the "adx_s2s" key is always
            // present, possibly with an empty value.
            val nested = MapConverter.getInstance().convertToMap(S2SGoogleAdParameters::class.java, parameters)
                    ?: emptyMap()
            val nestedImmutable = nested.toMap()
            val serverExtras = mapOf(adapterName to nestedImmutable)
            // On a key clash the merge lambda keeps its third argument, which is the value from
            // serverExtras.
            return root.mergeReduce(serverExtras) { _, _, update -> update }.toMap()
        }

}
