/*
 * Creates a new InterstitialAdFactory on each get from two ActivityRef values, cast to
 * FragmentActivity and EngineBinding. A wrong type in either ref throws ClassCastException.
 */
package app.di5

import androidx.fragment.app.FragmentActivity
import app.inject.ActivityRef
import app.inject.Provider2
import com.ixtenix.engine.EngineBinding
import ads6.InterstitialAdFactory

/**
 * Provider for InterstitialAdFactory.
 */
class EngineViewProvider(
    val activityProvider: ActivityRef,
    val engineBindingProvider: ActivityRef,
) : Provider2<InterstitialAdFactory> {

    override fun get(): InterstitialAdFactory {
        val activity = activityProvider.instance as FragmentActivity
        val engineBinding = engineBindingProvider.instance as EngineBinding
        return InterstitialAdFactory(
            activity,
            engineBinding,
        )
    }
}
