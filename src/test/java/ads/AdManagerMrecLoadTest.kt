/*
 * Checks that showing an Audience Network MREC adapter with a loader initializes the Audience
 * Network SDK and builds a medium-rectangle ad view for the configured placement. It also checks
 * that a no-fill answer leaves the loader failed with a no-fill error. The collaborators are
 * dynamic proxies that return null for every call, except a scheduler that runs posted work at
 * once and an SDK bridge that reports privacy as PASSED. The static MobileAds.noFill flag is set
 * inside the test and cleared after each test.
 */
package ads

import ads.model.AdType
import ads.navidad.AdEventTracker
import ads.selection.SelectionState
import android.app.Activity
import android.os.Looper
import app.ads.model.AgeCheckState
import app.ads.request.AdRequest2
import app.fill.TaskScheduler
import app.inventory.ComponentRegistry
import app.inventory.InventoryConfigManager
import app.inventory.InventoryEnvironment
import app.inventory.ResultHandler
import app.inventory.SdkBridge
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.MobileAds
import com.ixtenix.inventory.api.core.AdUnits
import java.lang.reflect.Proxy
import loader.ActiveAdLoader
import loader.AdLoaderStates
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import presentation.AppServices

/**
 * GAM MREC, Meta via GAM: the Audience Network MREC starts the Audience Network SDK, then
 * its Ad Manager load step builds a medium-rectangle view for the placement; the SDK's no fill
 * reaches the view's listener and fails the loader.
 */
@RunWith(RobolectricTestRunner::class)
class AdManagerMrecLoadTest {
    /**
     * Every call on the proxy goes to answer with the method name and arguments; by default it
     * returns null, which the Java proxy mechanism rejects for methods with a primitive return
     * type.
     */
    private fun <T> answering(type: Class<T>, answer: (String, Array<Any?>?) -> Any? = { _, _ -> null }): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args -> answer(method.name, args) })

    /**
     * Any method whose name starts with "post" runs its first argument on the calling thread, so
     * work the adapter schedules happens before show returns; all other methods do nothing.
     */
    private val scheduler = answering(TaskScheduler::class.java) { name, args ->
        if (name.startsWith("post")) (args!![0] as Runnable).run()
        null
    }
    /**
     * The SDK bridge's privacy answer of PASSED is its only non-null value, and the result handler
     * ignores every result.
     */
    private val services = AppServices(
        answering(InventoryConfigManager::class.java),
        answering(SdkBridge::class.java) { name, _ -> if (name == "getPrivacy") AgeCheckState.PASSED else null },
        ResultHandler { },
        answering(ComponentRegistry::class.java),
        answering(InventoryEnvironment::class.java),
        scheduler,
    )

    /**
     * noFill is a static flag shared by every test in the process, so it is cleared even when an
     * assertion fails.
     */
    @After
    fun fillAgain() {
        MobileAds.noFill = false
    }

    @Test
    fun mrecViewLoadsThePlacementAndNoFillFailsTheLoader() {
        // Set before show, so the load that show starts gets no fill.
        MobileAds.noFill = true
        // The "placement" entry, "m1", is the value the ad view later carries as its ad unit id.
        val adapter = AudienceNetworkNativeAdapter(1.0, 5, "fan-mrec", "AudienceNetwork", emptyList<Any>(),
            mapOf("placement" to "m1"), emptyMap<String, Any>(), AdEventTracker(services), scheduler, services, false)
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // The request and the selection are both for an MREC on the TTFTV_MREC unit, under the
        // AudienceNetwork network name.
        val session = SelectionState(7L, AdRequest2(0, null, "sel-1", null, false, AdType.MREC), 1,
            AdUnits.TTFTV_MREC, null, false, "AudienceNetwork", null, null, null)
        val loader = ActiveAdLoader()

        // With the synchronous scheduler, SDK initialization and the ad view's construction finish
        // inside this call, so the next checks need no idling.
        adapter.show(loader, activity, session)
        assertTrue(AudienceNetworkAds.isInitialized(activity))
        assertEquals("m1", adapter.adView.adUnitId)
        assertEquals(AdSize.MEDIUM_RECTANGLE, adapter.adView.adSize)
        // The no-fill answer reaches the view's listener through the main looper, so the looper is
        // idled before the loader is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(AdLoaderStates.LoaderStatus.failed, loader.status)
        // The error code is turned back into its name to check the category, not the raw number.
        assertEquals("no-fill", AdEventTracker.loadErrorName(loader.error!!.code))
    }
}
