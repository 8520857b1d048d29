package com.ixtenix.felis.core

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.ServiceLocator
import backend.LoopbackBackend
import configmodel.ConfigState
import java.time.Duration
import kotlinx.coroutines.runBlocking
import modules.CoreModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// J1: the host starts FelisInitProvider, which builds the app graph and starts it; the launcher
// activity's resume starts the remote config load.
@RunWith(RobolectricTestRunner::class)
class AppGraphStartTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val backend = LoopbackBackend()

    private val processLifecycle = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry

    @After
    fun stop() {
        processLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        backend.stop()
        AppComponent.instance = null
    }

    @Test
    fun initProviderBuildsTheGraphThatServesTheAppAndStartsTheConfigLoad() {
        // The device is online.
        app.goOnline()
        // The config an earlier run cached; it names the loopback backend as the config host.
        val graph = AppComponent(CoreModule(), app, app)
        AppComponent.instance = graph
        graph.cacheConfig(app, "{\"revision\":1,\"ad\":{\"provider\":\"house\"},\"serviceDiscovery\":{\"configUrl\":\"http://127.0.0.1:${backend.port}\"}}")

        Robolectric.setupContentProvider(FelisInitProvider::class.java)
        assertSame(graph, AppComponent.get())
        assertSame(graph, ServiceLocator.instance)

        // The host's next provider attaches the process lifecycle; the launcher activity resumes it.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        Robolectric.buildActivity(Activity::class.java).setup()
        // The process lifecycle is one per JVM; an earlier test's application may hold it.
        processLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        val config = ServiceLocator.instance.getConfig()
        val deadline = System.currentTimeMillis() + 10_000
        while (config.getConfigState().value.let { it == null || it == ConfigState.Loading } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }

        // The session's activity count follows the launcher, as registered at start.
        assertEquals(1, graph.sessionIdProviderE0.get().activityCount)
        // The build holds no signature magic for the config request, so no request is sent and
        // the app goes on with the cached config.
        val state = config.getConfigState().value
        assertTrue(state is ConfigState.Failed && state.error.message == "Signature magic is null")
        assertTrue(backend.requests.isEmpty())
        assertEquals("house", runBlocking { config.getAds().provider })
    }
}
