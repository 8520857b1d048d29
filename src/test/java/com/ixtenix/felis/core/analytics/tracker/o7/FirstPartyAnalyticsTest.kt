/*
 * Sends events from the app's Analytics entry point through AnalyticsTrackerImpl to
 * O7AnalyticsTracker, then through its repository to an in-memory Room queue and the loopback
 * backend. Collaborators are fakes. fake() builds a dynamic proxy that answers by method name
 * alone. The connectivity observer always reports Wifi, and the config enables only the "game"
 * group. The test shows that a priority event is posted and leaves the queue, while an ordinary
 * one stays queued.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

import analytics.AnalyticsTrackerImpl
import android.content.Context
import android.os.Looper
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.ads.DeviceInfo2
import app.ads.EnvironmentInfo
import app.analytics4.EventApi
import backend.LoopbackBackend
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import com.squareup.moshi.Moshi
import configmodel.ReportingSettings
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import modules.AnalyticsFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import sdk.common.base.core.analytics.event.LogEvent
import signing.SignatureType

@RunWith(RobolectricTestRunner::class)
class FirstPartyAnalyticsTest {
    private val backend = LoopbackBackend()
    private val dao = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Context>(), FelisDatabase::class.java)
        .build().analyticsEventsDao()

    /**
     * Arguments are ignored; an unmapped name yields null, which Java's proxy turns into a
     * NullPointerException for a primitive return type.
     */
    private inline fun <reified T> fake(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    private val params = object : CommonQueryParamsProvider {
        override suspend fun generateParams(signatureType: SignatureType?): Map<String, Any> = emptyMap()
        override suspend fun generateSignatureParams(signatureType: SignatureType, timestamp: Long): Map<String, Any> = emptyMap()
        override fun buildHeaders(signatureType: SignatureType?, signatureKey: String): MutableMap<String, Any> = mutableMapOf()
    }
    private val eventApi = Provider {
        Retrofit.Builder().baseUrl("http://localhost:${backend.port}/")
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build())).build().create(EventApi::class.java)
    }
    private val online = object : ConnectivityObserver {
        override fun isNetworkAvailable() = true
        override fun addListener(listener: ConnectivityObserver.OnNetworkAvailableListener) {}
        override fun removeListener(listener: ConnectivityObserver.OnNetworkAvailableListener) {}
        override fun getNetworkType() = ConnectivityObserver.NetworkType.Wifi
    }
    private val settings = ReportingSettings(enabledGroups = listOf("game"))
    /**
     * liveData returns a LiveData of the settings, and any other method returns the settings
     * object itself.
     */
    private val config = fake<Config> { if (it == "liveData") MutableLiveData(settings) else settings }
    /**
     * Every method of the device fake answers 35.
     */
    private val device = fake<DeviceInfo2> { 35 }
    /**
     * Only these three names answer; any other yields null.
     */
    private val environment = fake<EnvironmentInfo> { mapOf("getUid" to "u1", "getAppVersion" to "1.0", "getDeviceInfo" to device)[it] }
    /**
     * The session id is 7, which the queued ordinary event is shown to carry.
     */
    private val session = fake<Session> { if (it == "getId") 7L else null }
    private val appState = object : application.ApplicationState {
        // createUnsafe skips the main-thread checks; the test never moves this registry from its
        // initial state.
        override val lifecycle = LifecycleRegistry.createUnsafe(this)
    }

    @After
    fun stop() = backend.stop()

    /**
     * Polls for up to 5 seconds until a request has arrived and the queue is empty, idling the
     * main looper between polls.
     */
    private suspend fun awaitUpload() {
        val end = System.currentTimeMillis() + 5_000
        // Retrofit hands its answers over on the main looper.
        while ((backend.requests.isEmpty() || dao.countEvents() > 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    // The app's Analytics hands each event to the first-party tracker registered at start: a
    // priority event is stored and uploaded at once; under batching an ordinary one waits.
    @Test
    fun priorityEventIsUploadedOrdinaryOneWaitsForABatch() = runBlocking {
        // The tracker's own work runs on the IO dispatcher, off the test thread.
        val tracker = O7AnalyticsTracker(appState, O7AnalyticsRepositoryImpl(eventApi, params, dao), config, environment, online, session, CoroutineScope(Dispatchers.IO))
        // Unconfined makes the hub forward each event on the thread that logs it.
        val hub = AnalyticsTrackerImpl(CoroutineScope(Dispatchers.Unconfined)).apply { register(tracker, emptyList()) }
        val analytics = AnalyticsFactory(Provider { hub }).get()

        analytics.logEvent(LogEvent("game", "level-up", isPriority = true))
        awaitUpload()
        // The priority event was stored, posted and then deleted.
        assertEquals(0, dao.countEvents())
        assertEquals("POST" to "/rest/data/v3/events", backend.requests.single().method to backend.requests.single().path)

        analytics.logEvent(LogEvent("game", "tap"))
        // The 300 ms pause gives a stray upload time to show; the request count must still be 1.
        Thread.sleep(300)
        assertEquals(1, backend.requests.size)
        // The ordinary event waits in the queue with the session's id 7.
        assertEquals(listOf("tap" to 7L), dao.getEvents(10).map { it.eventId to it.sessionId })
    }
}
