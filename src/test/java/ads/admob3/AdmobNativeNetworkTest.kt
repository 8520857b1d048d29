package ads.admob3

import adapter.NativeAdPlaceholderViews
import adstandin.RecordingCallback
import ads.model.AdType
import ads4.AdsViewFactory
import android.app.Application
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import adapter.NativeAdapter
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.startMainActivity
import com.ixtenix.inventory.navidad.O7AdsNavidad
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * AdMob native from the start: the AdMob native factory the engine's installers registered
 * builds the network's provider; it loads its placement from Google Mobile Ads and shows the ad's
 * assets in the placeholder views it is given, then reports the SDK's impression and a tap.
 */
@RunWith(RobolectricTestRunner::class)
class AdmobNativeNetworkTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        AppComponent.instance = null
    }

    @Test
    fun nativeLoadsShowsItsAssetsAndReportsImpressionAndClick() {
        val main = app.startMainActivity()
        val engine = AdsViewFactory.registry.getOrCreate(main) { error("made by the start") }.inventory() as O7AdsNavidad
        val factory = engine.appServices.adProviderService.getAdapter("AdMob", AdType.NATIVE, "DEFAULT") as AdmobAdapterFactory.NativeFactory
        val provider = factory.create(mapOf("placement" to "unit-3"), emptyMap(), false) as NativeAdapter
        val callback = RecordingCallback()

        provider.load(main, callback)
        idleUntil { callback.events.isNotEmpty() }
        val media = LinearLayout(main)
        val title = TextView(main)
        provider.show(main, NativeAdPlaceholderViews(ImageView(main), media, title, TextView(main), Button(main)))
        idleUntil { "impression" in callback.events }
        media.getChildAt(0).performClick()

        assertEquals(listOf("loaded", "shown", "impression", "clicked"), callback.events)
        assertEquals("AdMob ad", title.text.toString())
    }
}
