package com.ixtenix.felis

import android.Manifest
import android.app.Application
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import app.ixbenia.factory.ComplianceWebAppInterface
import app.provider.ComplianceAppComponent
import com.bugsnag.android.Bugsnag
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase
import com.ixtenix.felis.ui.dialog.ConfirmationDialogFragment
import com.ixtenix.talkingtomtimerush.R
import garriza.TestPermissionProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// A China build's start asks, once the privacy consent is answered, for the dangerous
// permissions the registered providers declare: an explanation the user can't cancel, then the
// system request; the answer is logged and remembered, and the start goes on to sign-in.
@RunWith(RobolectricTestRunner::class)
class ChinaStartPermissionsTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
        private const val CHINA_BUILD = 0x7f7f0001
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The China build: this app with its china_build flag set. */
    private val chinaBuild = object : ContextWrapper(app) {
        private val flagged = object : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
            override fun getIdentifier(name: String, defType: String?, defPackage: String?) =
                if (name == "china_build") CHINA_BUILD else super.getIdentifier(name, defType, defPackage)

            override fun getBoolean(id: Int) = id == CHINA_BUILD || super.getBoolean(id)
        }

        override fun getResources() = flagged
    }

    @After
    fun stop() {
        AppComponent.instance = null
        TestPermissionProvider.permissions = listOf()
    }

    @Test
    fun afterTheConsentTheStartExplainsThenAsksForTheDeclaredPermissions() {
        // An earlier run cached the compliance config with the privacy collector pending (the
        // compliance graph, static once built, reads it anew).
        ComplianceAppComponent.instance = null
        File(app.filesDir, "complianceModuleJson.data")
            .writeText("""{"collectors":[{"id":"pipl","version":"1","bundleUrl":"https://cdn.invalid/pipl.zip"}]}""")
        TestPermissionProvider.permissions = listOf(Manifest.permission.CAMERA)
        val main = app.startMainActivity(chinaBuild)

        // The user answers the consent in the compliance web app.
        idleUntil { webViewIn(main.window.decorView) != null }
        val webApp = shadowOf(webViewIn(main.window.decorView)!!).getJavascriptInterface("complianceBridge") as ComplianceWebAppInterface
        webApp.onShown("""{"backgroundColor":"#FFFFFF","payload":"{}"}""")
        webApp.onResult("""{"id":"pipl","payload":{"subjectPreferences":{"pipl":{"preferences":{"privacy":true}}}}}""")

        // The explanation names each permission; its OK brings the system request.
        val host = main.supportFragmentManager.findFragmentById(R.id.felis_navigation_host_fragment)!!
        fun explanation() = host.childFragmentManager.fragments.filterIsInstance<ConfirmationDialogFragment>().singleOrNull()
        idleUntil { explanation() != null }
        val dialog = (explanation() as DialogFragment).dialog!!
        assertEquals("To use all its features, the app asks for:\n\n• The camera\n", dialog.findViewById<TextView>(R.id.tv_message)!!.text.toString())
        dialog.findViewById<View>(R.id.btn_positive)!!.performClick()
        idleUntil { shadowOf(main).lastRequestedPermission != null }
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        // The answer is queued for upload, and the start goes on.
        val queue = Room.databaseBuilder(app, FelisDatabase::class.java, "felis.db").build().analyticsEventsDao()
        fun answers() = runBlocking { queue.getEvents(100) }.filter { it.eventId == "external-permissions" }
        idleUntil { answers().isNotEmpty() }
        assertEquals(listOf(Manifest.permission.CAMERA to "yes"), answers().map { it.p1 to it.p2 })
        // The start's trail from its permission request on (the reporter keeps earlier runs' too).
        fun trail() = Bugsnag.getClient().breadcrumbs.map { it.message }
            .let { it.drop(it.lastIndexOf("[LorneTia] Request external permissions").coerceAtLeast(0)) }
        idleUntil { "[LorneTia] onStart() completed" in trail() }
        assertEquals(
            listOf("[LorneTia] Request external permissions", "[LorneTia] Initialize authentication",
                "[LorneTia] Initialize authentication success", "[LorneTia] onStart() completed"),
            trail().filter { it.startsWith("[LorneTia]") }.take(4),
        )
    }

    private fun webViewIn(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webViewIn(view.getChildAt(it)) }
        else -> null
    }
}
