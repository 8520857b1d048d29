/*
 * Drives ConfigStateObserver end to end with fakes: a repository whose config lists one real
 * loopback URL and one malformed one, an analytics sink that records events, an observer that
 * always reports a network, and a Retrofit API pointed at the loopback backend. The test pushes
 * config states into the LiveData the observer watches. It then pumps the main looper until an
 * event arrives, and checks both the requests the backend received and the single logged event's
 * JSON.
 */
package config.observer

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.di7.ApiService
import app.factory.Analytics
import app.net.MoshiJsonCodec
import app.remoteconfig.ConfigImpl
import backend.LoopbackBackend
import com.ixtenix.felis.core.config.RemoteConfigRepository
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.squareup.moshi.Moshi
import configmodel.ConfigState
import configmodel.ConnectivitySettings
import configmodel.RefreshReason
import configmodel.RemoteConfigData
import dagger.internal.DoubleCheck
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import sdk.common.base.core.analytics.event.LogEvent

@RunWith(RobolectricTestRunner::class)
class ConnectivityTestRunTest {

    // When the config is loaded, each test URL of the config is requested and reported; a
    // malformed URL is skipped, and a loading state starts nothing.
    @Test
    fun aLoadedConfigRunsTheConnectivityTest() {
        val backend = LoopbackBackend()
        // Retrofit requires a base URL that ends in "/", and "ping" is resolved against it, giving
        // the request path "/ping".
        val base = "http://127.0.0.1:${backend.port}/"
        val state = MutableLiveData<ConfigState>()
        val repository = object : RemoteConfigRepository {
            override suspend fun getRemoteConfig() =
                RemoteConfigData(connectivityTest = ConnectivitySettings(listOf("${base}ping", "no url")))
            override suspend fun getRawConfig() = "{}"
            override fun refresh(reason: RefreshReason?) = Unit
            override fun getConfigState(): LiveData<ConfigState> = state
            override fun initialize() = Unit
        }
        val events = mutableListOf<LogEvent>()
        val analytics = object : Analytics {
            // Locked because the event can be logged from an IO thread while the test thread polls
            // the list.
            override fun logEvent(event: LogEvent) { synchronized(events) { events += event } }
        }
        val connectivity = object : ConnectivityObserver {
            override fun isNetworkAvailable() = true
            override fun addListener(listener: ConnectivityObserver.OnNetworkAvailableListener) = Unit
            override fun removeListener(listener: ConnectivityObserver.OnNetworkAvailableListener) = Unit
            override fun getNetworkType() = null
        }
        val api = Retrofit.Builder().baseUrl(base).build().create(ApiService::class.java)
        // The config's coroutines run on Dispatchers.Main, which under Robolectric advances only
        // when the main looper is idled, hence the polling loop below.
        val config = ConfigImpl(repository, CoroutineScope(Dispatchers.Main))
        val observer = ConfigStateObserver(
            config, analytics, MoshiJsonCodec(DoubleCheck.lazy(Provider { Moshi.Builder().build() })),
            connectivity, Provider { api }, Provider { CoroutineScope(Dispatchers.IO) },
        )
        // observeForever needs no lifecycle owner, so each value set below reaches the observer
        // directly.
        state.observeForever(observer)
        try {
            state.value = ConfigState.Loading
            state.value = ConfigState.Loaded
            // The run goes on an IO thread; the main looper is kept turning while it does.
            repeat(200) {
                shadowOf(Looper.getMainLooper()).idle()
                if (synchronized(events) { events.isEmpty() }) Thread.sleep(50)
            }
            assertEquals(listOf("/ping"), backend.requests.map { it.path })
            assertEquals("connectivity", events.single().eventId)
            // The payload is a JSON string, checked by substring for the URL under "u" and the
            // result "OK" under "r".
            val data = events.single().data!!
            assertEquals(true, data.contains("\"u\":\"${base}ping\"") && data.contains("\"r\":\"OK\""))
        } finally {
            // Stops the backend even when an assertion above fails.
            backend.stop()
        }
    }
}
