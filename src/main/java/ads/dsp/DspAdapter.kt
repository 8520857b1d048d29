/*
 * Sets up the RTB config with fixed defaults and reports, as video protocols, the values of
 * AdFormat2 entries no greater than 10.
 */
package ads.dsp

import ads.model.AdFormat2
import app.util.mapping.RtbConfig
import presentation.AppServices

class DspAdapter(appServices: AppServices, isTest: Boolean) : RtbConfig(
    appServices,
    "Examplesoft",
    isTest,
    mutableMapOf(),
    0.0,
    null
) {

    val allowedIds: IntArray = AdFormat2.entries.filter { it.value <= 10 }.map { it.value }.toIntArray()

    override fun getVideoProtocols(): IntArray{
        return allowedIds
    }
}
