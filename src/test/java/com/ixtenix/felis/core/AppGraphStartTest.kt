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
import com.ixtenix.felis.core.config.Config
import configmodel.ConfigState
import java.time.Duration
import kotlinx.coroutines.runBlocking
import modules.CoreModule
import org.junit.After
import org.junit.Before
import com.ixtenix.felis.newProcessLifecycle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The host starts FelisInitProvider, which builds the app graph and starts it; the launcher
// activity's resume starts the remote config load, from the loopback backend.
@RunWith(RobolectricTestRunner::class)
class AppGraphStartTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val backend = LoopbackBackend()

    private val processLifecycle = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry

    // A new process: the process lifecycle this test moves reaches none of an earlier test's observers.
    @Before
    fun newProcess() = newProcessLifecycle()

    @After
    fun stop() {
        processLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        backend.stop()
        AppComponent.instance = null
    }

    /** The host's start with the config an earlier run cached, which names [backend] as the config host; the config once its load ends. */
    private fun start(backend: LoopbackBackend): Config {
        // The device is online.
        app.goOnline()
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
        return config
    }

    // The config request is signed with the build's config magic; the backend takes it and
    // the app applies the config it answers.
    @Test
    fun initProviderBuildsTheGraphThatFetchesAndAppliesTheSignedConfig() {
        backend.answer("/rest/talkingFriends/v5", "{\"revision\":2,\"ad\":{\"provider\":\"loopback\"}}")
        val config = start(backend)

        assertEquals(ConfigState.Loaded, config.getConfigState().value)
        val fetch = backend.requests.single { it.path == "/rest/talkingFriends/v5" }
        assertEquals(200, fetch.code)
        assertTrue(fetch.query.keys.containsAll(listOf("u", "t", "s")))
        assertEquals("loopback", runBlocking { config.getAds().provider })
    }

    // A backend that signs with another magic refuses the request; the load fails and the app
    // goes on with the cached config.
    @Test
    fun aConfigRequestTheBackendRefusesLeavesTheCachedConfig() {
        val other = LoopbackBackend("another")
        try {
            other.answer("/rest/talkingFriends/v5", "{\"revision\":2,\"ad\":{\"provider\":\"loopback\"}}")
            val config = start(other)

            assertEquals(403, other.requests.first { it.path == "/rest/talkingFriends/v5" }.code)
            assertTrue(config.getConfigState().value is ConfigState.Failed)
            assertEquals("house", runBlocking { config.getAds().provider })
        } finally {
            other.stop()
        }
    }
}
