/*
 * The test drives the vendor-list update step, ContextConsent, directly. It gives the step a fake
 * networking service that records each request's headers and returns the current answer string.
 * The step writes into a ComplianceModule built over the app's files directory and shared
 * preferences. Each test checks whether the step reports an update as due, runs doUpdate, and then
 * reads the list back from a store.
 */
package app.compliance.factory

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.compliance.data.SubjectContext
import app.compliance.update.UpdateEvent
import app.data.ComplianceModule
import app.data.MoshiJsonSerializer
import com.ixtenix.compliance.api.service.networking.NetworkingService
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.internal.DoubleCheck
import data.DataProvider
import engine.Analytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import network.NetworkMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.common.base.core.analytics.event.LogEvent
import java.io.InputStream
import java.util.concurrent.TimeUnit

// The vendor-list step's rules: the list is fetched again once a day and when the device's
// language changes, is kept across a new store, and an answer that is no list leaves the stored
// one as it was.
@RunWith(RobolectricTestRunner::class)
class VendorListRefreshTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val json = MoshiJsonSerializer(DoubleCheck.lazy { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() })
    /**
     * Builds a new module over the same files and preferences on every call, so a second instance
     * shows what was stored rather than what is in memory.
     */
    private fun store() = ComplianceModule(DataProvider(context.filesDir), SharedPreferencesDataProvider(context), json, CoroutineScope(Dispatchers.IO), Dispatchers.IO)
    private val store = store()
    /**
     * Headers of every fetch, in order. The language is read from the "lang" header.
     */
    private val fetched = mutableListOf<Map<String, String>>()
    /**
     * The default answer is a list with version 7 and one vendor. The second test swaps it for a
     * body that is no list.
     */
    private var answer = """{"vendorListVersion":7,"vendors":{"1":{"id":1,"name":"One","usesCookies":true,"cookieRefresh":false,"usesNonCookieAccess":false}}}"""

    /**
     * Analytics is a no-op, and networking is the recording fake above.
     */
    private val step = ContextConsent(
        object : Analytics {
            override fun report(event: UpdateEvent) {}
            override fun logEvent(event: LogEvent) {}
        },
        context,
        object : NetworkingService {
            override suspend fun fetch(method: NetworkMethod, url: String, body: String?, headers: Map<String, String>, params: Map<String, String>, requestId: String?): InputStream {
                fetched += headers
                return answer.byteInputStream()
            }
        },
        SharedPreferencesDataProvider(context),
        store,
        json,
        Dispatchers.IO,
    )

    @Test
    fun listIsDueOnceADayAndWhenTheLanguageChanges() = runBlocking {
        val subject = SubjectContext("DE")
        // Nothing is stored yet, so an update is due.
        assertTrue(step.isUpdateNeeded(subject))
        step.doUpdate(subject)
        assertFalse(step.isUpdateNeeded(subject))
        // A new store reads the stored list back, and hands it to the collectors with the payload.
        val again = store()
        assertEquals("One", again.getVendorList().vendors?.get("1")?.name)
        assertEquals(7, again.getPayload().globalVendorList?.vendorListVersion)

        // Moving the stored update time one day back makes the list due again.
        SharedPreferencesDataProvider(context).putValue("O7Compliance_VendorListUpdateTimeSPKey", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1))
        assertTrue(step.isUpdateNeeded(subject))
        step.doUpdate(subject)
        // Switching the locale to German makes the list due again even though it was just fetched.
        RuntimeEnvironment.setQualifiers("de")
        assertTrue(step.isUpdateNeeded(subject))
        step.doUpdate(subject)
        // The three fetches went out in English, English and then German.
        assertEquals(listOf("en", "en", "de"), fetched.map { it["lang"] })
    }

    @Test
    fun answerThatIsNoListKeepsTheStoredOne() = runBlocking {
        step.doUpdate(SubjectContext())
        answer = "null"

        // The "null" answer makes doUpdate throw, and the stored list keeps version 7.
        assertTrue(runCatching { step.doUpdate(SubjectContext()) }.isFailure)
        assertEquals(7, store.getVendorList().vendorListVersion)
    }
}
