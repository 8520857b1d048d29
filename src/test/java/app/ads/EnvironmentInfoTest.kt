/*
 * Tests the environment info two ways: through the whole app graph built by the init content
 * provider, and as an EnvironmentInfo2 built directly by SettingsStoreFactory from stubbed
 * collaborators. In the direct case, the test drives its own lifecycle registry the way the
 * process would, and a counter in the fake provider gives each fetch a new id, so the tests can
 * see when the advertising id is fetched again. After each test the AppComponent singleton is
 * cleared, so the next test builds its graph afresh.
 */
package app.ads

import advertising.AdvertisingIdInfo
import advertising.AdvertisingIdProvider
import android.app.Application
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.lifecycle.LifecycleProvider
import com.ixtenix.felis.core.FelisInitProvider
import app.provider.UidRetriever
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class EnvironmentInfoTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The preference store handed to the factory for the directly built info.
     */
    private val prefs = context.getSharedPreferences("env", Context.MODE_PRIVATE)
    /**
     * Counts provider fetches and feeds the id suffix. JUnit makes a new instance for each test,
     * so it starts at 0 in each test.
     */
    private var fetches = 0

    // The application's lifecycle, driven here as the process would drive it.
    private val owner = object : LifecycleOwner {
        // createUnsafe skips the registry's main-thread checks, so the test thread can send
        // events.
        val registry = LifecycleRegistry.createUnsafe(this)
        override val lifecycle: Lifecycle get() = registry
    }

    /**
     * Every uid query answers "uid-7"; registration and listeners do nothing.
     */
    private val uids = object : UidRetriever {
        override suspend fun awaitUid() = "uid-7"
        override suspend fun overrideUid(uid: String?) = Unit
        override fun registerActivityCallbacks(application: Application) = Unit
        override fun addListener(listener: UidRetriever.UidListener) = Unit
        override fun getUid() = "uid-7"
    }

    private fun environmentInfo(): EnvironmentInfo2 {
        // Play services' side: answers each fetch with a new id.
        val manager = AdvertisingIdInfoManager(
            context, Dispatchers.Unconfined, CoroutineScope(Dispatchers.Unconfined),
            {
                object : AdvertisingIdProvider {
                    /**
                     * Pre-increment makes the first fetch "ad-1" and the second "ad-2".
                     */
                    override suspend fun fetchAdvertisingIdInfo(context: Context) = AdvertisingIdInfo("ad-${++fetches}", false)
                    override fun load(arg: Context) {}
                }
            }
        )
        // Every call on this device info throws, so the test fails if this path touches device
        // info.
        val deviceInfo = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeviceInfo2::class.java)) { _, m, _ ->
            throw UnsupportedOperationException(m.name)
        } as DeviceInfo2
        val provider = object : LifecycleProvider { override val lifecycle = owner.lifecycle }
        // Each dependency is passed as a lambda; Unconfined makes the factory's work run at once
        // on the calling thread.
        return SettingsStoreFactory({ provider }, { context }, { uids }, { manager }, { prefs }, { deviceInfo }, { Dispatchers.Unconfined }).get()
    }

    @After
    fun stop() {
        // Clears the graph the first test's init provider built, so later tests start without it.
        AppComponent.instance = null
    }

    // The app graph built at start answers the app facts from the resources, the uid an
    // earlier run stored, and the advertising id of the Play services plug-in that ServiceLoader
    // finds; this machine has no Play services, so no id is known.
    @Test
    fun appFactsUidAdIdAndFirstLaunchComeFromResourcesAndServices() = runBlocking {
        val store = context.getSharedPreferences("FelisCore", Context.MODE_PRIVATE)
        // The uid is stored before the provider runs, so the graph finds it as if an earlier run
        // had saved it.
        store.edit().putString("PreferencesObbeTor.uid", "uid-7").commit()
        Robolectric.setupContentProvider(FelisInitProvider::class.java)
        val info = AppComponent.get().getEnvironmentInfo2()
        assertEquals("com.ixtenix.talkingtomtimerush", info.getAppId())
        assertEquals("TimeRush (googleplay/1.0/felis/0)", info.getUserAgentName())
        assertEquals("android", info.getPlatform())
        assertEquals("uid-7", info.getUid())
        assertEquals("app.advertisingid.GoogleAdvertisingIdRetriever", AppComponent.get().analyticsReporter.get()!!.javaClass.name)
        // Bounded at 10 s so that a hanging fetch fails the test instead of blocking it.
        assertNull(withTimeout(10_000) { info.fetchConfig() })
        assertEquals(ConsentSize.PORTRAIT, info.getConsent())
        // The first launch is reported once per preference store: the next process start reads false.
        assertTrue(info.isConsentGiven())
        // A second call in the same process is still true, although the store already holds false
        // (next line).
        assertTrue(info.isConsentGiven())
        assertFalse(store.getBoolean("EnvironmentInfo.isFirstLaunch", true))
    }

    @Test
    fun adIdIsFetchedAgainOnlyWhenTheAppComesBackFromTheBackground() {
        val info = environmentInfo()
        // After the first start, exactly one fetch has happened.
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertEquals(1, fetches)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        // A stop followed by a start is a return from the background and causes the second fetch,
        // so the info now holds "ad-2".
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertEquals(2, fetches)
        assertEquals(AdvertisingIdInfo("ad-2", false), info.getAdvertisingIdInfo())
    }
}
