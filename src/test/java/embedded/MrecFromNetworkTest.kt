package embedded

import android.app.Application
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import ads4.AdsViewFactory
import app.AppComponent
import backend.LoopbackBackend
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.processInForeground
import com.ixtenix.felis.startMainActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// From the start: the backend's mediation config gives the MREC unit one Vungle adapter (the one
// network whose MREC factory the installers register); the activity's MREC (the handle the video
// gallery's screens take from AdsViewFactory) loads it through the engine's MREC selection, its show
// puts the network's view in the screen's container, and the close takes it out.
@RunWith(RobolectricTestRunner::class)
class MrecFromNetworkTest {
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
    fun theMrecFillsFromTheNetworkAndGoesUpInTheScreensContainer() {
        val config = """{"nAV":"4.9.1","nAC":{"rFIS":600,"aUs":[{"apiName":"TTFTV_MREC","adSelectors":{"w1":
            {"adAdapters":[{"aPI":"Vungle","sI":"Vungle","fI":"DEFAULT","aT":"mrec","p":{"appId":"app-1","placement":"mrec-1"}}]}}}]}}"""
        backend.answer("/rest/nC/v1", config)
        File(app.filesDir, "adsConfig.json").writeText(config)
        val main = app.startMainActivity(backend = backend)
        processInForeground(true)

        val mrec = AdsViewFactory.create(main).mediumRectangle
        var loaded = false
        mrec.load(onLoadSuccess = { loaded = true })
        idleUntil(60) { loaded }
        assertTrue("the MREC did not load", loaded)

        val container = FrameLayout(main)
        main.findViewById<ViewGroup>(android.R.id.content)!!.addView(container)
        mrec.show(container)
        fun shown(group: ViewGroup = container): TextView? = (0 until group.childCount).map(group::getChildAt)
            .firstNotNullOfOrNull { it as? TextView ?: (it as? ViewGroup)?.let(::shown) }
        idleUntil(30) { shown() != null }
        assertEquals("Vungle ad", shown()?.text?.toString())

        mrec.close()
        idleUntil { shown() == null }
        assertEquals(null, shown())
    }
}
