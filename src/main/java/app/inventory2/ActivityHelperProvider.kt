/*
 * Supplies a DisplayObstructions for whichever activity the injected provider returns, looking it
 * up through ObstructionsHolder.forActivity again on every get call.
 */
package app.inventory2

import androidx.fragment.app.FragmentActivity
import dagger.internal.Factory
import javax.inject.Provider
import obstructions.DisplayObstructions
import obstructions.ObstructionsHolder

class ActivityHelperProvider(private val activityProvider: Provider<FragmentActivity>) :
    Factory<DisplayObstructions> {
    override fun get(): DisplayObstructions {
        val activity: FragmentActivity = activityProvider.get()
        return ObstructionsHolder.forActivity(activity)
    }
}
