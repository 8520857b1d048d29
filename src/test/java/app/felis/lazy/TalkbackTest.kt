package app.felis.lazy

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.di5.ActivityServiceLoader
import app.inject.ActivityRef
import app.talkback.TalkbackBindingProvider
import audio.microphone.MicrophoneInput
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TalkbackTest {
    private val microphone = object : MicrophoneInput {
        private var acquired = false
        override fun load(arg: FragmentActivity) = Unit
        override val data get() = if (acquired) floatArrayOf(0.25f, -0.5f) else FloatArray(0)
        override val microphoneSampleRate = 16000
        override fun acquireMicrophone() { acquired = true }
        override fun pause() = Unit
        override fun resume() = Unit
        override fun resetBuffer() = acquired
        override fun getDeviceVolume() = 0.75f
        override val isMicrophoneAvailable = true
        override val isMicrophoneAcquired get() = acquired
    }

    @Test
    fun engineAcquiresTheMicrophoneThenReadsItsSamples() {
        val binding = FelisTalkbackBinding(microphone)

        binding.acquireMicrophone()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(true, binding.isMicrophoneAcquired())
        assertEquals(16000, binding.getMicrophoneSampleRate())
        assertArrayEquals(floatArrayOf(0.25f, -0.5f), binding.getData(), 0f)
        assertEquals(0.75f, binding.getDeviceVolume(), 0f)
    }

    @Test
    fun withoutAMicrophonePluginTheEngineGetsSilence() {
        // The activity graph's chain: the microphone plugin loaded for the activity (none is
        // bundled), handed to the binding.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val binding = TalkbackBindingProvider(ActivityServiceLoader(ActivityRef.of(activity))).get()

        binding.acquireMicrophone()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(false, binding.isMicrophoneAvailable())
        assertEquals(0, binding.getMicrophoneSampleRate())
        assertEquals(0, binding.getData().size)
    }
}
