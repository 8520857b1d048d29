/*
 * Despite its name, this factory produces an InterstitialFactory, built anew on each get from the
 * current activity and the EngineBinding.
 */
package app.injection3

import androidx.fragment.app.FragmentActivity
import ads.interstitial.InterstitialFactory
import com.ixtenix.engine.EngineBinding

public class EngineBindingProvider(
    @JvmField public val activityProvider: javax.inject.Provider<FragmentActivity>,
    @JvmField public val engineBindingProvider: javax.inject.Provider<EngineBinding>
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
