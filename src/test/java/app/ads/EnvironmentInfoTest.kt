package app.ads

import advertising.AdvertisingIdInfo
import advertising.AdvertisingIdProvider
import android.app.Application
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import app.lifecycle.LifecycleProvider
import app.provider.UidRetriever
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class EnvironmentInfoTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val prefs = context.getSharedPreferences("env", Context.MODE_PRIVATE)
    private var fetches = 0

    // The application's lifecycle, driven here as the process would drive it.
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry.createUnsafe(this)
        override val lifecycle: Lifecycle get() = registry
    }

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
                    override suspend fun fetchAdvertisingIdInfo(context: Context) = AdvertisingIdInfo("ad-${++fetches}", false)
                    override fun load(arg: Context) {}
                }
            }
        )
        val deviceInfo = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeviceInfo2::class.java)) { _, m, _ ->
            throw UnsupportedOperationException(m.name)
        } as DeviceInfo2
        val provider = object : LifecycleProvider { override val lifecycle = owner.lifecycle }
        return SettingsStoreFactory({ provider }, { context }, { uids }, { manager }, { prefs }, { deviceInfo }, { Dispatchers.Unconfined }).get()
    }

    @Test
    fun appFactsUidAdIdAndFirstLaunchComeFromResourcesAndServices() = runBlocking {
        val info = environmentInfo()
        assertEquals("com.ixtenix.talkingtomtimerush", info.getAppId())
        assertEquals("TimeRush (googleplay/1.0/felis/1.0)", info.getUserAgentName())
        assertEquals("android", info.getPlatform())
        assertEquals("uid-7", info.fetchToken())
        assertEquals(AdvertisingIdInfo("ad-1", false), info.fetchConfig())
        assertEquals(ConsentSize.PORTRAIT, info.getConsent())
        // The first launch is reported once per preference store, also across instances.
        assertTrue(info.isConsentGiven())
        assertTrue(info.isConsentGiven())
        assertFalse(environmentInfo().isConsentGiven())
    }

    @Test
    fun adIdIsFetchedAgainOnlyWhenTheAppComesBackFromTheBackground() {
        val info = environmentInfo()
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertEquals(1, fetches)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertEquals(2, fetches)
        assertEquals(AdvertisingIdInfo("ad-2", false), info.getAdvertisingIdInfo())
    }
}
