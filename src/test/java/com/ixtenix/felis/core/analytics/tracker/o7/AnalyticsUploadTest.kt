/*
 * Checks how O7AnalyticsRepositoryImpl posts queued events to the loopback backend through
 * Retrofit's EventApi: which batch goes, how it is signed, and what the response code does to the
 * queue. An OkHttp interceptor copies each request body into bodies before passing the request on.
 * The params fake gives fixed signature values, and an in-memory Room database holds the queue.
 */
package com.ixtenix.felis.core.analytics.tracker.o7

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.analytics4.EventApi
import backend.LoopbackBackend
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.squareup.moshi.Moshi
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import signing.SignatureType

@RunWith(RobolectricTestRunner::class)
class AnalyticsUploadTest {
    private val backend = LoopbackBackend()
    private val bodies = mutableListOf<String>()
    /**
     * An in-memory database, new for each test instance, so no queue carries over between tests.
     */
    private val dao = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Context>(), FelisDatabase::class.java)
        .build().analyticsEventsDao()

    private val params = object : CommonQueryParamsProvider {
        override suspend fun generateParams(signatureType: SignatureType?): Map<String, Any> = emptyMap()
        // Fixed signature params, so the query can be asserted exactly; they reach the backend as
        // strings, "Event" and "12".
        override suspend fun generateSignatureParams(signatureType: SignatureType, timestamp: Long): Map<String, Any> =
            mapOf("type" to signatureType, "ts" to 12)
        override fun buildHeaders(signatureType: SignatureType?, signatureKey: String): MutableMap<String, Any> = mutableMapOf()
    }

    /**
     * The Provider builds a new client and API each time it is asked, all pointed at this test's
     * backend port.
     */
    private val eventApi = Provider {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            bodies += Buffer().also { chain.request().body!!.writeTo(it) }.readUtf8()
            chain.proceed(chain.request())
        }.build()
        Retrofit.Builder().baseUrl("http://localhost:${backend.port}/").client(client)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build())).build()
            .create(EventApi::class.java)
    }

    private val repository = O7AnalyticsRepositoryImpl(eventApi, params, dao)

    @After
    fun stop() = backend.stop()

    private fun queue(vararg ids: String) = runBlocking {
        for (id in ids) {
            // p1 is set so the posted JSON has a known third field for the body's prefix check.
            repository.insertEvent(O7AnalyticsEvent(groupId = "game", eventId = id, p1 = "x", appVersion = "1.0", sessionId = 7, networkType = 1, apiLevel = 35))
        }
    }

    @Test
    fun oldestBatchIsPostedSignedAndLeavesTheQueue() = runBlocking {
        queue("a", "b", "c")

        // A batch of 2 takes the two oldest, a and b, in one POST.
        repository.sendEvents(2)

        val request = backend.requests.single()
        assertEquals("POST" to "/rest/data/v3/events", request.method to request.path)
        assertEquals(mapOf("type" to "Event", "ts" to "12"), request.query)
        // The body is a JSON array of events with gid, eid and p1 first; the body itself is the
        // failure message.
        assertTrue(bodies.single(), bodies.single().startsWith("[{\"gid\":\"game\",\"eid\":\"a\",\"p1\":\"x\","))
        assertTrue(bodies.single().contains("\"eid\":\"b\""))
        // Only the events that were posted leave the queue; c stays.
        assertEquals(listOf("c"), dao.getEvents(10).map { it.eventId })
    }

    @Test
    fun serverErrorsAndRateLimitKeepTheBatchOtherClientErrorsDropIt() = runBlocking {
        queue("a")
        for (code in listOf(500, 429)) {
            backend.respond("/rest/data/v3/events", code)
            // A 500 or 429 makes sendEvents throw and keeps the event queued for a later try.
            assertTrue(runCatching { repository.sendEvents(10) }.isFailure)
            assertEquals(1, repository.getEventCount())
        }
        backend.respond("/rest/data/v3/events", 400)
        // A 400 does not throw, and the event is dropped rather than retried.
        repository.sendEvents(10)
        assertEquals(0, repository.getEventCount())
    }
}
