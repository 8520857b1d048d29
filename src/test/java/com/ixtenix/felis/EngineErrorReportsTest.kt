package com.ixtenix.felis

import org.junit.ClassRule
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Bugsnag
import com.ixtenix.engine.exception.EngineException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The engine's breadcrumbs, metadata and non-fatal errors reach the error reporter
// (the Bugsnag stand-in) through MainActivity.
@RunWith(RobolectricTestRunner::class)
class EngineErrorReportsTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        AppComponent.instance = null
    }

    @Test
    fun engineErrorArrivesWithItsFramesMetadataAndBreadcrumbs() {
        val main = app.startMainActivity()
        val client = Bugsnag.getClient()

        main.reportBreadcrumb("level 3 loaded")
        main.reportBreadcrumbWithMetadata("_OnShop", "{\"item\":\"hat\"}", "Log")
        // The engine names its breadcrumb types as the reporter does (Bugsnag's, upper-cased).
        main.reportBreadcrumbWithMetadata("_OnSceneChange", "{\"scene\":\"shop\"}", "Navigation")
        main.reportBreadcrumbWithMetadata("_OnTap", "{}", "User")
        main.addErrorReportingMetadata("game", "level", "3")
        main.addErrorReportingMetadata("device", "{\"gpu\":\"mali\"}")
        // The engine's frames are "class;method;file;line"; a missing or unreadable part is left
        // out (line -1), and null entries are dropped.
        main.reportNonFatalError("NullReferenceException", arrayOf("Game.Shop;Buy;Shop.cs;42", "Game.Main;Update;Main.cs;x", null))

        assertEquals(
            listOf(
                "level 3 loaded" to BreadcrumbType.MANUAL, "_OnShop" to BreadcrumbType.LOG,
                "_OnSceneChange" to BreadcrumbType.NAVIGATION, "_OnTap" to BreadcrumbType.USER,
            ),
            client.breadcrumbs.toList().filter { it.message in listOf("level 3 loaded", "_OnShop", "_OnSceneChange", "_OnTap") }.map { it.message to it.type },
        )
        // The start flow reports on its own too, so the engine's event is picked by its message.
        val event = client.deliveredEvents.last { it.errors.single().errorMessage == "NullReferenceException" }
        assertEquals("NullReferenceException", event.errors.single().errorMessage)
        assertEquals(
            listOf(StackTraceElement("Game.Shop", "Buy", "Shop.cs", 42), StackTraceElement("Game.Main", "Update", "Main.cs", -1)),
            event.originalError!!.stackTrace.toList(),
        )
        assertEquals("3" to "mali", event.getMetadata("game", "level") to event.getMetadata("device", "gpu"))

        // A fatal engine error is thrown on the UI thread, where the engine's call already is.
        val fatal = assertThrows(EngineException::class.java) { main.dispatchException("IndexOutOfRange", arrayOf("Game.Map;Load")) }
        assertEquals("IndexOutOfRange" to StackTraceElement("Game.Map", "Load", null, -1), fatal.message to fatal.stackTrace.single())
    }
}
