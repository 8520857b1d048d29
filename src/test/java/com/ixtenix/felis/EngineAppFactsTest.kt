package com.ixtenix.felis

import org.junit.ClassRule
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The engine asks MainActivity for the app's and the device's facts.
@RunWith(RobolectricTestRunner::class)
class EngineAppFactsTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        AppComponent.instance = null
    }

    @Test
    fun engineReadsTheAppAndDeviceFactsOfTheRunningApp() {
        val main = app.startMainActivity()
        // The uid is made once the first activity is created.
        idleUntil { main.getUid() != null }
        val uid = main.getUid()
        assertNotNull(uid)

        assertEquals(app.getString(com.ixtenix.talkingtomtimerush.R.string.felis_ad_unit_id), main.getAppId())
        assertEquals(app.getString(com.ixtenix.talkingtomtimerush.R.string.felis_app_version), main.getAppVersion())
        assertEquals("US", main.getCountryCode())
        assertEquals("TimeRush (googleplay/1.0/felis/0)", main.getUserAgentName())
        // The base-URL setting points the app at the loopback backend.
        assertEquals("http://127.0.0.1:${startBackend.port}", main.getServerBaseUrl())
        val params = JSONObject(main.getCommonQueryParams())
        assertEquals(Triple(uid, main.getAppId(), main.getAppVersion()), Triple(params.getString("u"), params.getString("aId"), params.getString("aV")))
        assertEquals(0, JSONObject(main.getBatteryInfo()).getInt("level"))
        // A camera is any camera the device has.
        assertFalse(main.checkCameraHardware())
        shadowOf(app.packageManager).setSystemFeature("android.hardware.camera.any", true)
        assertTrue(main.checkCameraHardware())
        // The device is on a mobile network (0 none, 1 mobile, 2 Wi-Fi).
        assertEquals(1, main.getInternetConnectionType())
        // Nobody signed in: no player id to restore.
        assertEquals(null, main.getRestoreId())
        // Signed in: the app's restore id prefix and the player's id.
        main.getAuthentication().signIn()
        idleUntil { main.getAuthentication().playerId != null }
        assertEquals("felis|" + main.getAuthentication().playerId, main.getRestoreId())
    }
}
