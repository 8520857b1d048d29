package com.ixtenix.felis.core

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.compliance.data.SubjectContext
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl
import configmodel.ConfigState
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import modules.CoreModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The observers the start attaches to the config state. On a loaded config the user's country
// goes to the compliance service, and the device time stores the config's server-time offset.
@RunWith(RobolectricTestRunner::class)
class StartConfigObserversTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        AppComponent.instance = null
    }

    @Test
    fun loadedConfigHandsTheCountryToComplianceAndSetsTheDeviceTime() {
        val graph = AppComponent(CoreModule(), app, app)
        AppComponent.instance = graph
        runBlocking { graph.adPlacementProvider.get().setUserCountryCodeOverride("DE") }
        // The compliance service keeps what it is handed for its server's update (not had here).
        val handed = mutableListOf<Any?>()
        val real = graph.compliance.get()
        val compliance = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Compliance::class.java)) { _, method, args ->
            if (method.name == "addListener") handed += args[0] else method.invoke(real, *args.orEmpty())
        } as Compliance
        graph.compliance = Provider { compliance }

        Robolectric.setupContentProvider(FelisInitProvider::class.java)
        (graph.remoteConfigRepository.get() as RemoteConfigRepositoryImpl).configFlow.setValue(ConfigState.Loaded)
        val prefs = graph.getSharedPreferences()
        val deadline = System.currentTimeMillis() + 10_000
        while ((handed.isEmpty() || !prefs.contains("DeviceTime.serverTimeIsReliable")) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals(listOf(SubjectContext("DE")), handed)
        // This config carries no server time: no offset, marked unreliable.
        assertEquals(0L, prefs.getLong("DeviceTime.timeDiff", -1L))
        assertFalse(prefs.getBoolean("DeviceTime.serverTimeIsReliable", true))
    }
}
