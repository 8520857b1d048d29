package app.injection3

import androidx.fragment.app.FragmentActivity
import ads.interstitial.InterstitialFactory
import com.ixtenix.engine.EngineBinding

/**
 * Provides an InterstitialFactory, not an EngineBinding. A new factory is built on every call from
 * the current activity and binding.
 */
public class EngineBindingProvider(
    @JvmField public val activityProvider: xv.a_2<FragmentActivity>,
    @JvmField public val engineBindingProvider: xv.a_2<EngineBinding>
) : dagger.internal.Factory<InterstitialFactory> {

    override fun get(): InterstitialFactory {
        val activity = activityProvider.get()
        val engineBinding = engineBindingProvider.get()
        return InterstitialFactory(
            activity,
            engineBinding
        )
    }
}
