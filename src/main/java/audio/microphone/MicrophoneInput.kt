/*
 * Contract for microphone capture, loaded as an adapter over a FragmentActivity. It exposes a
 * float data array, the sample rate, acquire, pause and resume controls, and availability and
 * acquisition flags.
 */
package audio.microphone

import androidx.fragment.app.FragmentActivity
import app.loader.AdapterLoader

interface MicrophoneInput : AdapterLoader<FragmentActivity> {
    val data: FloatArray

    val microphoneSampleRate: Int

    fun acquireMicrophone()

    fun pause()

    fun resume()

    fun resetBuffer(): Boolean

    fun getDeviceVolume(): Float

    val isMicrophoneAvailable: Boolean

    val isMicrophoneAcquired: Boolean
}
