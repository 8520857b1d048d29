package app.renderer.common

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.ixtenix.inventory.renderer.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser
import com.ixtenix.inventory.renderer2.common.RendererSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An ad's click-through (the MRAID page's open command): the in-app browser when the settings ask for it, else the system's view intent. */
@RunWith(RobolectricTestRunner::class)
class AdClickThroughTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val landing = Uri.parse("https://ads.example/landing?id=7")

    @Test
    fun internalBrowserSettingOpensTheUrlInTheAppsBrowser() {
        IntentHandler.launchActionViewIntent(activity, landing, rendererSettings = RendererSettings(useInternalBrowser = true))

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MraidInternalBrowser::class.java.name, started.component?.className)
        assertEquals(landing.toString(), started.getStringExtra("OPEN_URL_KEY"))

        // The browser shows that page.
        val browser = Robolectric.buildActivity(MraidInternalBrowser::class.java, started).setup().get()
        assertEquals(landing.toString(), shadowOf(browser.webView).lastLoadedUrl)
    }

    @Test
    fun otherwiseTheViewIntentLeavesTheAppAsANewTask() {
        IntentHandler.launchActionViewIntent(activity, landing, rendererSettings = RendererSettings())

        val started = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(landing, started.data)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
