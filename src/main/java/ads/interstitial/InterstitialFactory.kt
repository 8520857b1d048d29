/*
 * Creates a new InterstitialAdapter on every create call, passing on the factory's activity and
 * engine binding and ignoring placements, payload and flag; the other methods return fixed
 * identifiers for an interstitial, static integration.
 */
package ads.interstitial

import adtypes.AdType
import androidx.fragment.app.FragmentActivity
import com.ixtenix.engine.EngineBinding
import mediation.Adapter
import mediation.AdapterFactory

class InterstitialFactory(
    val fragmentActivity: FragmentActivity,
    val engineBinding: EngineBinding
) : AdapterFactory {

    override fun getAdType(): AdType = AdType.INTERSTITIAL

    override fun getSdkId(): String = "Outfit7"

    override fun getImplementationId(): String = "DEFAULT"

    override fun isStaticIntegration(): Boolean = true

    override fun create(
        placements: Map<*, *>, payload: Map<*, *>, flag: Boolean
    ): Adapter = InterstitialAdapter(fragmentActivity, engineBinding)
}
