/*
 * Builds a real display controller over an empty result store and wires it into the ads API's
 * rewarded slot through a displayer that only forwards listener registration. It then calls
 * showRewarded and records each callback by name. With Unconfined dispatching, the calls run
 * synchronously, so the recording is complete when it is asserted.
 */
package display

import ads.execution.CoroutinesTaskExecutor
import ads.results.AdUnitResultStoreImpl
import ads3.AdUnitEventListener
import ads3.AdsProvider
import analytics.EventPayloadBuilder
import android.app.Activity
import app.adapter.AdUnitsEventListener
import app.adapter.AdUnitsLifecycleListener
import app.ads.overlay.AppServices
import app.ads.overlay.ListenableAdDisplayer
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.O7AdsNavidad
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import lifecycle.AdUnitEventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// A rewarded show of the engine's unit with no loaded ad: the display controller reports a failed
// show, which the ads API hears as onAdShowFailed, not as a close (onAdDismissed) that completed
// and so would pay the reward.
@RunWith(RobolectricTestRunner::class)
class FullscreenNoAdShowTest {

    @Test
    fun aRewardedShowWithNoLoadedAdFailsInsteadOfClosingCompleted() {
        // Unconfined on both arguments runs every dispatched task inline, inside the showRewarded
        // call.
        val executor = CoroutinesTaskExecutor(CoroutineScope(Dispatchers.Unconfined), Dispatchers.Unconfined)
        val store = AdUnitResultStoreImpl(AdUnitEventBus(executor))
        // The cache reads the same store that nothing has filled, so the controller has no ad to
        // show for DEFAULT_REWARDED.
        val display = FullscreenDisplayController(
            AdCache(store), DisplayState(store), executor,
            AppServices(null, null, null, null, null, null), EventPayloadBuilder(), AdUnits.DEFAULT_REWARDED,
        )
        val navidad = O7AdsNavidad()
        // The displayer's show does nothing, so any callback heard has to come through the
        // listener passed to the controller's setListener.
        navidad.defaultRewarded = dagger.Lazy {
            object : ListenableAdDisplayer {
                override fun setListener(activity: Activity?, listener: AdUnitsEventListener) = display.setListener(activity, listener)
                override suspend fun show(activity: Activity?, lifecycleListener: AdUnitsLifecycleListener) {}
            }
        }
        val heard = mutableListOf<String>()
        val listener = object : AdUnitEventListener {
            override fun onAdRequested(units: AdUnits?) { heard += "requested" }
            override fun onAdShown(units: AdUnits?, adProviderId: String, parameters: MutableMap<String, String>) { heard += "shown" }
            override fun onAdShowFailed(units: AdUnits?, adProviderId: String, message: String?) { heard += "failed $units" }
            override fun onAdClicked(units: AdUnits?, adProviderId: String) { heard += "clicked" }
            override fun onAdCompleted(units: AdUnits?, adProviderId: String) { heard += "completed" }
            override fun onAdDismissed(units: AdUnits?, adProviderId: String, didComplete: Boolean) { heard += "dismissed $didComplete" }
        }

        (navidad as AdsProvider).showRewarded(Robolectric.buildActivity(Activity::class.java).get(), listener)

        // Exactly one entry is allowed, so any request, shown or dismissed event alongside the
        // failure also fails the test.
        assertEquals(listOf("failed DEFAULT_REWARDED"), heard)
    }
}
