/*
 * Drives the real app's fold handling through a fake hinge-angle sensor. An open hinge makes
 * MainActivity request full sensor, and a closed one brings back the orientation it requested
 * before opening.
 */
package app.largescreen

import android.app.Application
import android.content.Context
import android.content.pm.ActivityInfo
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.startMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

// On a foldable device the app's fold plug-in follows the hinge: opened, MainActivity turns
// with the sensor; folded again, the engine's orientation comes back.
@RunWith(RobolectricTestRunner::class)
class HingeFoldTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        AppComponent.instance = null
    }

    @Test
    fun openingTheHingeFreesTheOrientationAndFoldingRestoresIt() {
        val hinge = ShadowSensor.newInstance(Sensor.TYPE_HINGE_ANGLE)
        lateinit var sensors: SensorManager
        // The hinge sensor is added to the activity's own SensorManager, the same manager whose
        // listeners hingeAt later sends its events to.
        val main = app.startMainActivity { activity ->
            sensors = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            shadowOf(sensors).addSensor(hinge)
        }
        // Sends one event whose single value is the angle, then idles the main looper so the work
        // the app posts in response has run before the next assertion.
        val hingeAt = { angle: Float ->
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(hinge).setValues(floatArrayOf(angle)).build())
            shadowOf(Looper.getMainLooper()).idle()
        }
        main.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        hingeAt(180f)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, main.requestedOrientation)
        // 180 degrees counts as open here and 30 as folded. The portrait requested before opening
        // is what comes back.
        hingeAt(30f)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.requestedOrientation)
    }
}
