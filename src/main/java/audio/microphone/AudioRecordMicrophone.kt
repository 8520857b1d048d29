package audio.microphone

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * The bundled microphone plug-in (app/di5/ActivityServiceLoader): records mono 16-bit PCM from the
 * device's microphone through AudioRecord once the engine acquires it (RECORD_AUDIO granted),
 * and keeps the last [BUFFER_SECONDS] seconds of samples (-1..1) for the engine's talk-back until
 * it resets the buffer. Recording stops while paused and ends with the activity.
 */
class AudioRecordMicrophone : MicrophoneInput {
    private lateinit var context: Context
    private var recorder: AudioRecord? = null
    private var reader: Thread? = null
    private var paused = false
    private val samples = FloatArray(SAMPLE_RATE * BUFFER_SECONDS)
    private var count = 0

    override fun load(arg: FragmentActivity) {
        context = arg.applicationContext
        arg.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = release()
        })
    }

    /** The samples recorded since the last reset, oldest first. */
    override val data: FloatArray
        get() = synchronized(samples) { samples.copyOf(count) }

    override val microphoneSampleRate: Int
        get() = SAMPLE_RATE

    override val isMicrophoneAvailable: Boolean
        get() = context.packageManager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)

    override val isMicrophoneAcquired: Boolean
        get() = recorder != null

    /** Starts recording; without the microphone or the RECORD_AUDIO grant nothing is acquired. */
    @Synchronized
    override fun acquireMicrophone() {
        if (recorder != null || !isMicrophoneAvailable) return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) return
        val size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        if (size <= 0) return
        val record = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size)
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            return
        }
        recorder = record
        if (!paused) start(record, size)
    }

    @Synchronized
    override fun pause() {
        paused = true
        recorder?.let { stop(it) }
    }

    @Synchronized
    override fun resume() {
        paused = false
        recorder?.let { if (reader == null) start(it, AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)) }
    }

    /** Empties the samples; false when the microphone is not acquired. */
    override fun resetBuffer(): Boolean {
        synchronized(samples) { count = 0 }
        return recorder != null
    }

    /** The media volume, 0 to 1. */
    override fun getDeviceVolume(): Float {
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        return if (max > 0) audio.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / max else 0f
    }

    private fun start(record: AudioRecord, size: Int) {
        record.startRecording()
        val thread = Thread({
            val chunk = ShortArray(size / 2)
            while (!Thread.currentThread().isInterrupted) {
                val read = record.read(chunk, 0, chunk.size)
                if (read <= 0) break
                append(chunk, read)
            }
        }, "microphone")
        thread.isDaemon = true
        reader = thread
        thread.start()
    }

    private fun stop(record: AudioRecord) {
        reader?.interrupt()
        reader?.join()
        reader = null
        record.stop()
    }

    @Synchronized
    private fun release() {
        recorder?.let {
            stop(it)
            it.release()
        }
        recorder = null
    }

    // The oldest samples make room once the buffer is full.
    private fun append(chunk: ShortArray, read: Int) = synchronized(samples) {
        val n = minOf(read, samples.size)
        val keep = minOf(count, samples.size - n)
        System.arraycopy(samples, count - keep, samples, 0, keep)
        for (i in 0 until n) samples[keep + i] = chunk[read - n + i] / 32768f
        count = keep + n
    }

    private companion object {
        const val SAMPLE_RATE = 44100
        const val BUFFER_SECONDS = 10
    }
}
