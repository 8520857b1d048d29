package app.audio

/** The microphone plug-in (audio/microphone/MicrophoneInput) under the name the per-activity plug-in loader uses. */
typealias AudioInput = audio.microphone.MicrophoneInput
