/*
 * Adapts an optional MicrophoneInput to the engine's TalkbackBinding by forwarding each call. With
 * a null source every query returns a neutral value: sample rate 0, an empty array, volume 0f or
 * false; pause and resume do nothing.
 */
package app.felis.lazy

import audio.microphone.MicrophoneInput
import com.ixtenix.engine.talkback.TalkbackBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class FelisTalkbackBinding(
    val source: MicrophoneInput?,
) : TalkbackBinding {

    /**
     * Created only on the first acquireMicrophone call, so a binding that never acquires never
     * builds a scope.
     */
    private val scope: CoroutineScope by lazy { MainScope() }

    override fun getMicrophoneSampleRate(): Int =
        this.source?.microphoneSampleRate ?: 0

    override fun getData(): FloatArray =
        this.source?.data ?: FloatArray(0)

    override fun getDeviceVolume(): Float =
        this.source?.getDeviceVolume() ?: 0f

    override fun resetBuffer(): Boolean =
        this.source?.resetBuffer() ?: false

    override fun isMicrophoneAvailable(): Boolean =
        this.source?.isMicrophoneAvailable ?: false

    override fun isMicrophoneAcquired(): Boolean =
        this.source?.isMicrophoneAcquired ?: false

    /**
     * The work runs as a coroutine on the main dispatcher, so this returns before acquisition
     * runs, and an immediate isMicrophoneAcquired may still report false.
     */
    override fun acquireMicrophone() {
        this.scope.launch {
            this@FelisTalkbackBinding.source?.acquireMicrophone()
        }
    }

    override fun pause() =
        this.source?.pause() ?: Unit

    override fun resume() =
        this.source?.resume() ?: Unit
}
