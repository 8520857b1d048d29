package app.renderer.common

import android.app.Activity
import android.net.Uri
import com.ixtenix.inventory.renderer.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser
import com.ixtenix.inventory.renderer2.common.RendererSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An ad's click-through (the MRAID page's open command): the in-app browser when the settings ask for it or no app opens the link, else the system's view intent. */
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

    // (The system's view intent, as a new task, is the from-start path: mraid/MraidAdFromStartTest.)
    // A link that no app on the device opens goes to the in-app browser.
    @Test
    fun aLinkNoAppOpensGoesToTheAppsBrowser() {
        shadowOf(activity.application).checkActivities(true)
        val deepLink = Uri.parse("nosuchapp://ad/7")
        IntentHandler.launchActionViewIntent(activity, deepLink, rendererSettings = RendererSettings())

        val started = generateSequence { shadowOf(activity.application).nextStartedActivity }.toList()
        assertEquals(listOf(MraidInternalBrowser::class.java.name), started.map { it.component?.className })
        assertEquals(deepLink.toString(), started.single().getStringExtra("OPEN_URL_KEY"))
    }

    // An intent link that no app opens goes to its browser fallback URL alone, whole.
    @Test
    fun anIntentLinkNoAppOpensGoesOnlyToItsFallback() {
        shadowOf(activity.application).checkActivities(true)
        val fallback = "https://ads.example/landing?id=7&src=ad"
        val intentLink = Uri.parse("intent://ad/7#Intent;scheme=nosuchapp;S.browser_fallback_url=$fallback;end")
        IntentHandler.launchActionViewIntent(activity, intentLink, rendererSettings = RendererSettings())

        val started = generateSequence { shadowOf(activity.application).nextStartedActivity }.toList()
        assertEquals(listOf(fallback), started.map { it.getStringExtra("OPEN_URL_KEY") })
    }
}
