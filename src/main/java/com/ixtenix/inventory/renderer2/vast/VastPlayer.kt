/*
 * Declares the controls a VAST video player offers: setting a path, preparing, playback, muting,
 * seeking, and reading volume, duration and position. VastPlayerCallback receives its prepare,
 * stop, complete, error, pause and resume events.
 */
package com.ixtenix.inventory.renderer2.vast

interface VastPlayer {
    fun prepare()
    fun play()
    fun pause()
    fun resume()
    fun stop()
    fun release()
    fun mute()
    fun setVideoPath(path: String)
    fun seekToStart()
    fun getVolume(): Int

    fun duration(): Long

    fun getPosition(): Long

    fun setListener(listener: VastPlayerCallback)

    interface VastPlayerCallback {
        fun onPrepared()
        fun onStopped()
        fun onComplete()
        fun onError(errorCode: String, errorMessage: String)
        fun onPause()
        fun onResume()
    }
}
