package app.ixbevan

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.startMainActivity
import com.unity3d.player.UnityPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// J30: the engine loads, opens and closes the bubble unit through MainActivity's ad manager; the
// close hides the unit and tells the engine.
@RunWith(RobolectricTestRunner::class)
class EngineIxbeVanTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        AppComponent.instance = null
        UnityPlayer.sentMessages.clear()
    }

    @Test
    fun theEngineHearsWhenTheBubbleIsClosed() {
        val main = app.startMainActivity()
        main.readyToReceiveMessages()
        main.engineMessenger.onViewReady()

        val ixbeVan = main.getAdManager().ixbeVan
        ixbeVan.loadIxbeVan()
        ixbeVan.openIxbeVan()
        ixbeVan.closeIxbeVan()

        idleUntil { UnityPlayer.sentMessages.any { it.method == "SetIxbeVanClosed" } }
        assertEquals(
            listOf(UnityPlayer.Message("NativeInterface", "SetIxbeVanClosed", "")),
            UnityPlayer.sentMessages.filter { it.method == "SetIxbeVanClosed" },
        )
    }
}
