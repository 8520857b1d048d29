package app.largescreen

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import largescreen.FoldState

/**
 * The bundled fold plug-in (DelegatingInvoker kind 0): follows the device's hinge-angle sensor
 * while the activity lives. A hinge opened to [OPEN_ANGLE] degrees or more is UNFOLDED, less is
 * FOLDED; a device without the sensor does not fold and stays FOLDED.
 */
class HingeFoldStatePlugin : FoldStatePlugin, SensorEventListener {
    private val states = MutableStateFlow(FoldState.FOLDED)

    override val foldStates: StateFlow<FoldState>
        get() = states

    override fun load(arg: FragmentActivity) {
        if (Build.VERSION.SDK_INT < 30) return
        val sensors = arg.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val hinge = sensors.getDefaultSensor(Sensor.TYPE_HINGE_ANGLE) ?: return
        sensors.registerListener(this, hinge, SensorManager.SENSOR_DELAY_NORMAL)
        arg.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = sensors.unregisterListener(this@HingeFoldStatePlugin)
        })
    }

    override fun onSensorChanged(event: SensorEvent) {
        states.value = if (event.values[0] >= OPEN_ANGLE) FoldState.UNFOLDED else FoldState.FOLDED
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    private companion object {
        const val OPEN_ANGLE = 90f
    }
}
