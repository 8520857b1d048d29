/*
 * Builds the news binding through BidContextFactory with fakes for the engine, the ads and the
 * bridge. It checks what the binding tells the engine and when it falls back to the bridge's
 * legacy news. The ads fake answers getZenmeVia and getTalbeVio with an Auto and a Manual
 * placement, each with a fixed readiness per test. Engine messages collect in sent and legacy
 * calls in legacy. Results come through the main looper, so each test runs it, or moves its clock
 * forward to reach a delayed fallback.
 */
package app.factories

import ads4.AdsApi
import android.content.Context
import android.content.res.Configuration
import android.os.Looper
import app.activity.TalbeVio
import app.component.ServiceLocator
import app.di.session.ZenmeVia
import app.messaging.EngineMessenger
import com.ixtenix.engine.inventory.InventoryBinding
import java.time.Duration
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import navigation.NavigationHub
import navigation.NavigationHub.Companion.unused
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The engine calls the news binding that the activity graph's factory builds; readiness goes
// back as SelsaNixPlugin messages, and the legacy news stand in where the in-house news are not ready.
@RunWith(RobolectricTestRunner::class)
class EngineNewsBindingTest {
    /**
     * Only the method name and data are kept; the object name is dropped.
     */
    private val sent = mutableListOf<Pair<String, String>>()
    private val engine = object : EngineMessenger {
        override fun onBindingReady() = Unit
        override fun onViewReady() = Unit
        override fun sendMessage(objectName: String, methodName: String, data: String) { sent += methodName to data }
    }
    private val legacy = mutableListOf<String>()
    private val bridge = object : SelsaNixBridge {
        override fun initNews() { legacy += "initNews" }
        override fun refreshNews() { legacy += "refreshNews" }
        override fun openTalbeVio() { legacy += "openTalbeVio" }
        override fun openTalbeVioOnPlacement(placement: String) { legacy += "placement $placement" }
        override fun onBackPressed() = Unit
        override fun onConfigurationChanged(newConfig: Configuration) = Unit
    }

    /** A news placement whose network answers [ready]; its loads succeed and its shows end. */
    private open class News(private val ready: Boolean) {
        val events = mutableListOf<String>()
        fun load(arg: Context) = Unit
        /**
         * Every load succeeds at once through onLoad, so no failure path is taken.
         */
        fun load(onLoad: () -> Unit, onFail: () -> Unit) { events += "load"; onLoad() }
        /**
         * A show calls onShown, then onReward with false, and returns true.
         */
        fun show(onShown: (String) -> Unit, onReward: (String, Boolean) -> Unit, onError: (String) -> Unit): Boolean {
            events += "show"; onShown("news"); onReward("news", false); return true
        }
        /**
         * This fixed answer decides, per test, whether the placement is used or the legacy news
         * stand in.
         */
        suspend fun awaitReady() = ready
        fun release() = Unit
    }
    private class Auto(ready: Boolean) : News(ready), ZenmeVia
    private class Manual(ready: Boolean) : News(ready), TalbeVio { override fun getAdIconPath(): String? = null }

    private fun binding(auto: Auto, manual: Manual): InventoryBinding.SelsaNixBinding {
        ServiceLocator.instance = NavigationHub()
        // The AdsApi is answered by method name; any other name gets null from the map lookup.
        val ads = unused<AdsApi> { name -> mapOf("getZenmeVia" to auto, "getTalbeVio" to manual)[name] }
        // get() returns the factory's declared type, so it is cast to the binding interface the
        // tests call.
        return BidContextFactory(Provider { engine }, Provider { ads }, Provider { bridge }).get() as InventoryBinding.SelsaNixBinding
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun initNewsReportsEachNewsReadyAndFallsBackToTheLegacyNewsOnce() {
        val auto = Auto(ready = true)
        val binding = binding(auto, Manual(ready = false))
        // Auto is ready and Manual is not: the engine hears true once, and the legacy news start
        // once.
        binding.initNews()
        idle()
        assertEquals(listOf("SetNewsReady" to "true"), sent)
        assertEquals(listOf("initNews"), legacy)

        // The auto news open, hide their button and load again; a second init no longer starts the legacy news.
        binding.openZenmeVia()
        idle()
        // Two loads (from init and from open) come before the show, and one more follows it.
        assertEquals(listOf("load", "load", "show", "load"), auto.events)
        // The false hides the button while the news show; the last true follows the reload.
        assertEquals(listOf("SetNewsReady" to "true", "SetNewsReady" to "false", "SetNewsReady" to "true"), sent)
        // Called directly on the implementation: with the legacy news already started, it starts
        // nothing more.
        runBlocking { (binding as SelsaNixBindingImpl).checkAndInitNews() }
        assertEquals(listOf("initNews"), legacy)
    }

    @Test
    fun manualNewsThatAreNotReadyOpenTheLegacyNewsASecondLater() {
        val binding = binding(Auto(ready = true), Manual(ready = false))
        binding.openTalbeVio()
        idle()
        assertEquals(emptyList<String>(), legacy)
        // Moving the looper clock one second forward runs the delayed fallback, which opens the
        // legacy news once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("openTalbeVio"), legacy)
    }
}
