/*
 * Checks the talk-back binding through which the engine acquires the microphone and reads its
 * samples. The first test wraps a fake MicrophoneInput directly. The second works inside a started
 * MainActivity, where Robolectric's audio record is fed by a source. There the recording
 * permission decides whether acquiring works, and the source supplies 300 samples at one level.
 * stop resets AppComponent.instance and the audio source after each test.
 */
package app.felis.lazy

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.AppComponent
import com.ixtenix.felis.ActivityContexts
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.startMainActivity
import audio.microphone.MicrophoneInput
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord

@RunWith(RobolectricTestRunner::class)
class TalkbackTest {
    companion object {
        @get:ClassRule @JvmStatic val activityContexts = ActivityContexts()
    }

    /**
     * The data stays empty until acquireMicrophone runs, and resetBuffer answers whether it did.
     */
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
        // Running the main looper lets any work the acquire posted there finish before the getters
        // are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(true, binding.isMicrophoneAcquired())
        assertEquals(16000, binding.getMicrophoneSampleRate())
        // The samples pass through unchanged; a delta of 0 requires exact float equality.
        assertArrayEquals(floatArrayOf(0.25f, -0.5f), binding.getData(), 0f)
        assertEquals(0.75f, binding.getDeviceVolume(), 0f)
    }

    @After
    fun stop() {
        AppComponent.instance = null
        ShadowAudioRecord.clearSource()
    }

    // The engine acquires the device's microphone through MainActivity's talk-back binding
    // (the bundled plug-in the activity's graph loads) once the user has granted recording, and
    // reads what it recorded.
    @Test
    fun engineRecordsFromTheMicrophoneOnceRecordingIsGranted() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Declares the microphone feature that the later isMicrophoneAvailable check answers true
        // to.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true)
        // The device's microphone hears 300 samples at half level, then nothing more.
        var left = 300
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                // Each read fills at most the requested size and returns the count written; after
                // 300 in total it returns 0.
                val n = minOf(left, sizeInShorts)
                // 16384 is half of 32768, the 16-bit full scale, and it is read back as 0.5 in the
                // float data.
                for (i in 0 until n) audioData[offsetInShorts + i] = 16384
                left -= n
                return n
            }
        })
        val main = app.startMainActivity()
        val talkback = main.audioManager

        talkback.acquireMicrophone()
        shadowOf(Looper.getMainLooper()).idle()
        // The microphone is available before the grant; only acquiring depends on the permission.
        assertEquals(true, talkback.isMicrophoneAvailable())
        // Not granted: nothing is recorded.
        assertEquals(false, talkback.isMicrophoneAcquired())

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        talkback.acquireMicrophone()
        // Recording runs off the test thread, so the test waits until all 300 samples are there.
        idleUntil { talkback.getData().size == 300 }
        assertEquals(true, talkback.isMicrophoneAcquired())
        // The activity's binding reports 44100, not the 16000 of the first test's fake.
        assertEquals(44100, talkback.getMicrophoneSampleRate())
        assertEquals(setOf(0.5f), talkback.getData().toSet())
        // resetBuffer answers true and empties the buffer.
        assertEquals(true, talkback.resetBuffer())
        assertEquals(0, talkback.getData().size)
        talkback.pause()
    }
}
