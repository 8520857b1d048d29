package app.login.ui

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
import org.robolectric.shadows.ShadowBuild

// The engine's display obstructions binding, as MainActivity hands it out: once the engine
// takes messages it hears the obstructions of the device (the known-device table of the live
// chain), and its own call on the binding reads the same JSON.
@RunWith(RobolectricTestRunner::class)
class EngineSafeAreaTest {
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
    fun engineHearsAndReadsTheDeviceObstructionsAsSafeArea() {
        ShadowBuild.setModel("ONEPLUS A6003")
        val main = app.startMainActivity()

        // The engine takes messages; the binding pushes the obstructions it found.
        main.readyToReceiveMessages()
        var pushed: UnityPlayer.Message? = null
        idleUntil {
            pushed = UnityPlayer.sentMessages.lastOrNull { it.method == "_OnDisplayObstructionsInfoChange" && it.message.contains("\"x\"") }
            pushed != null
        }
        val info = main.getDisplayObstructionsInfo()
        assertEquals(
            "{\"orientation\":\"Portrait\",\"obstructions\":[{\"x\":362,\"y\":0,\"width\":356,\"height\":80,\"transparent\":false}]," +
                "\"safeArea\":{\"top\":80,\"bottom\":0,\"left\":0,\"right\":0}," +
                "\"cornerOffsets\":{\"top\":0,\"bottom\":0,\"left\":0,\"right\":0}}",
            info,
        )
        assertEquals(UnityPlayer.Message("NativeInterface", "_OnDisplayObstructionsInfoChange", info), pushed)
    }
}
