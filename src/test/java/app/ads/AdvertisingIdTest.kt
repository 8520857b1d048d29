/*
 * Tests the advertising id manager built with unconfined dispatchers and a provider that always
 * answers one fixed info, refreshed once as it is created. Listeners get the refreshed info, and
 * the encoded id comes back only when compliance allows advertising, tracking is not limited and
 * an id is known. Compliance is faked with two dynamic proxies, so only the checker lookup and the
 * advertising check can be called.
 */
package app.ads

import advertising.AdvertisingIdInfo
import advertising.AdvertisingIdProvider
import android.content.Context
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import app.compliance.data.ComplianceResult
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.ComplianceChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class AdvertisingIdTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The id has 36 characters, so its decoded form in the first test is checked at 36 + 11 = 47
     * bytes.
     */
    private val id = "38400000-8cf0-11bd-b23e-10b96e40000d"

    // The engine's side of Play services: a provider that answers with the given info.
    private fun manager(info: AdvertisingIdInfo?) = AdvertisingIdInfoManager(
        context, Dispatchers.Unconfined, CoroutineScope(Dispatchers.Unconfined),
        {
            // The fetch answers the info given to manager(), which may be null; load does nothing.
            object : AdvertisingIdProvider {
                override suspend fun fetchAdvertisingIdInfo(context: Context) = info
                override fun load(arg: Context) {}
            }
        }
    ).apply { refreshAdvertisingId() }

    /**
     * The outer proxy answers getChecker with the inner one, which answers checkAdvertising with
     * the given flag. Any other method throws UnsupportedOperationException, so the test fails if
     * the manager asks for anything else.
     */
    private fun compliance(advertisingAllowed: Boolean): Compliance {
        val checker = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ComplianceChecker::class.java)) { _, m, _ ->
            if (m.name == "checkAdvertising") ComplianceResult(advertisingAllowed) else throw UnsupportedOperationException(m.name)
        } as ComplianceChecker
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Compliance::class.java)) { _, m, _ ->
            if (m.name == "getChecker") checker else throw UnsupportedOperationException(m.name)
        } as Compliance
    }

    @Test
    fun refreshedIdReachesListenersAndIsSentScrambled() {
        val seen = mutableListOf<AdvertisingIdInfo?>()
        // This manager has already been refreshed once by apply in manager(), before the listener
        // exists.
        val manager = manager(AdvertisingIdInfo(id, false))
        manager.addListener { seen += it }
        manager.refreshAdvertisingId()
        // Adding the listener and refreshing again together deliver the info exactly once.
        assertEquals(listOf(AdvertisingIdInfo(id, false)), seen)

        // With Unconfined dispatchers the suspend call finishes inside runBlocking; !! fails the
        // test if no id comes back.
        val sent = runBlocking { manager.requireLimitedEncodedAdvertisingId(compliance(advertisingAllowed = true)) }!!
        assertNotEquals(id, sent)
        // URL-safe Base64 without padding of the id with 11 random characters put in.
        assertEquals(id.length + 11, Base64.decode(sent, Base64.URL_SAFE or Base64.NO_PADDING).size)
        // Every character is a letter, a digit, '-' or '_', so the text has no '+', '/' or '='
        // padding.
        assertEquals(sent, sent.filter { it.isLetterOrDigit() || it == '-' || it == '_' })
    }

    @Test
    fun noIdIsSentWhenTrackingIsLimitedComplianceRefusesOrNoneIsKnown() = runBlocking {
        // Limited tracking with compliance allowing, then compliance refusing an unlimited id,
        // then a provider that knows no id.
        assertNull(manager(AdvertisingIdInfo(id, true)).requireLimitedEncodedAdvertisingId(compliance(true)))
        assertNull(manager(AdvertisingIdInfo(id, false)).requireLimitedEncodedAdvertisingId(compliance(false)))
        assertNull(manager(null).requireLimitedEncodedAdvertisingId(compliance(true)))
    }
}
