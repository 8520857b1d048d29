package app.volume

import android.media.AudioManager

class CurrentVolumeInfo(private val listener: VolumeChangeListener) {

    // Volume of the music stream as a percentage of its maximum.
    fun value(): Long {
        // Converting to Double first avoids integer division: 7 of 15 gives 46.67, which is
        // truncated to 46.
        val percentage =
            listener.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toDouble() /
                    listener.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 100

        return percentage.toLong()
    }

}
