package app.compliance.factory

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.provider.ComplianceAppComponent
import app.provider.ComplianceAppComponentImpl
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// J69 from the start: the loaded config hands the user's country to the compliance service, whose
// state update runs its three steps; after the module config, the third fetches the global vendor
// list in the device's language from the compliance backend and stores it, and the preference
// collectors get it with their payload.
@RunWith(RobolectricTestRunner::class)
class ComplianceStartUpdateTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val backend = LoopbackBackend()

    @After
    fun stop() {
        processInForeground(false)
        backend.stop()
        AppComponent.instance = null
    }

    @Test
    fun theStartFetchesAndStoresTheVendorList() {
        backend.answer(
            "/rest/compliance/v1/vendor-list",
            """{"vendorListVersion":42,"vendors":{"755":{"id":755,"name":"Ad Vendor","purposes":[1,3],"legIntPurposes":[2],"usesCookies":true,"cookieRefresh":null,"usesNonCookieAccess":false}}}""",
        )
        app.startMainActivity(backend = backend)
        processInForeground(true)
        val store = { (ComplianceAppComponent.instance as ComplianceAppComponentImpl).complianceStoreProvider.get() }
        idleUntil { ComplianceAppComponent.instance != null && store().getVendorList().vendorListVersion != null }

        val paths = backend.requests.map { "${it.method} ${it.path}" }
        val fetch = paths.indexOf("GET /rest/compliance/v1/vendor-list")
        assertTrue(paths.toString(), paths.indexOf("POST /rest/compliance/v1/evaluate") in 0 until fetch)
        assertEquals("en", backend.requests[fetch].query["lang"])
        val vendor = store().getVendorList().vendors!!.getValue("755")
        assertEquals(listOf("Ad Vendor", listOf(1, 3), listOf(2), true), listOf(vendor.name, vendor.purposes, vendor.legitimateInterestPurposes, vendor.usesCookies))
        assertEquals(42, store().getPayload().globalVendorList?.vendorListVersion)
    }
}
