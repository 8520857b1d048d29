package com.ixtenix.engine.talkback

/**
 * The microphone for the engine's talk-back: samples, sample rate, device volume and
 * acquisition.
 */
interface TalkbackBinding {
    fun getMicrophoneSampleRate(): Int

    fun getData(): FloatArray

    fun getDeviceVolume(): Float

    fun resetBuffer(): Boolean

    fun isMicrophoneAvailable(): Boolean

    fun isMicrophoneAcquired(): Boolean

    fun acquireMicrophone()

    fun pause()

    fun resume()
}
