/*
 * Factory for a static, default interstitial adapter type that gives each create call a new
 * InterstitialAd2 sharing the factory's activity and engine binding.
 */
package ads6

import androidx.fragment.app.FragmentActivity
import adapter.api.AdAdapter2
import adapter.api.AdAdapterFactory
import ads.model.AdType
import com.ixtenix.engine.EngineBinding

class InterstitialAdFactory(
    val activity: FragmentActivity,
    val engineBinding: EngineBinding
) : AdAdapterFactory {

    override val adType: AdType = AdType.INTERSTITIAL

    override val implementationId: String = "DEFAULT"

    override val sdkId: String = "Outfit7"

    override val isStaticIntegration: Boolean = true

    /**
     * placements, payload and addControllerEvents are ignored; every call returns a fresh adapter.
     */
    override fun create(
        placements: Map<String, String>,
        payload: Map<String, Any>,
        addControllerEvents: Boolean
    ): AdAdapter2 {
        return InterstitialAd2(activity, engineBinding)
    }
}
