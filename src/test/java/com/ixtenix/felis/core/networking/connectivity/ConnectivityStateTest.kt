/*
 * Robolectric tests for ConnectivityObserverImpl that fake the active network's capabilities in
 * the shadow ConnectivityManager and then play network events into the one callback the observer
 * registers. network sets those capabilities. start advances the main-looper clock, builds an
 * observer on the main dispatcher over a lifecycle the test steers, and records each listener call
 * in events. callback fetches the registered callback. Delays are tested by advancing the same
 * clock, and stop clears the AppComponent singleton that the init provider builds.
 */
package com.ixtenix.felis.core.networking.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import application.ApplicationState
import com.ixtenix.felis.core.FelisInitProvider
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class ConnectivityStateTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val manager = context.getSystemService(ConnectivityManager::class.java)!!
    private val events = mutableListOf<String>()

    /**
     * With no capability arguments the active network keeps only its transport, which the loss
     * test uses as a network without internet; the transport is cellular unless wifi is set.
     */
    private fun network(vararg capabilities: Int, wifi: Boolean = false) {
        val caps = ShadowNetworkCapabilities.newInstance()
        capabilities.forEach { shadowOf(caps).addCapability(it) }
        shadowOf(caps).addTransportType(if (wifi) NetworkCapabilities.TRANSPORT_WIFI else NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, caps)
    }

    /** The app comes to the front, as the host's app lifecycle does. */
    private fun start(): ConnectivityObserverImpl {
        // A device has been up for more than the 20 s that a cached state lasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        val app = object : ApplicationState {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        // Scope and dispatcher are both Main, so the observer's delayed work runs only when a test
        // idles the main looper.
        val observer = ConnectivityObserverImpl(context, app, CoroutineScope(Dispatchers.Main), Dispatchers.Main)
        observer.addListener(object : ConnectivityObserver.OnNetworkAvailableListener {
            override fun onNetworkAvailable() { events.add("available") }
            override fun onNetworkLost() { events.add("lost") }
        })
        // The lifecycle reaches RESUMED only after the listener is added, so anything the observer
        // reports on coming to the front is recorded.
        app.registry.currentState = Lifecycle.State.RESUMED
        return observer
    }

    /**
     * single() fails the test if the observer registered no callback or more than one.
     */
    private fun callback() = shadowOf(manager).networkCallbacks.single()

    @After
    fun stop() {
        AppComponent.instance = null
    }

    // The connectivity observer of the app graph built at start follows the validated transport.
    @Test
    fun networkTypeFollowsTheValidatedTransport() {
        network(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED, wifi = true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        // Creating the init provider builds the app graph that AppComponent.get() returns below,
        // and that graph sees the validated Wi-Fi network set just above.
        Robolectric.setupContentProvider(FelisInitProvider::class.java)
        assertEquals(ConnectivityObserver.NetworkType.Wifi, AppComponent.get().getConnectivityObserver().getNetworkType())

        // Internet without validation is available but not connected: no type.
        network(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val observer = start()
        assertEquals(true, observer.isNetworkAvailable())
        assertNull(observer.getNetworkType())
    }

    @Test
    fun aLossIsToldOnlyWhenItLastsThreeSeconds() {
        network(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        start()
        val network = manager.activeNetwork!!

        // Lost, and back after 2 s: no loss is told, the new network is.
        network()
        callback().onLost(network)
        // 2 s after the loss plus 2 s after the return makes 4 s, past the 3 s window, yet no loss
        // is recorded: the return cancels the pending report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        network(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        callback().onAvailable(network)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("available"), events)

        // Lost for good: told after 3 s.
        network()
        callback().onLost(network)
        // Exactly 3 s of idling is enough for the loss to be reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(listOf("available", "lost"), events)
    }
}
