package app.talkback

import app.felis.lazy.FelisTalkbackBinding
import app.inject.Provider2
import audio.microphone.MicrophoneInput
import com.ixtenix.engine.talkback.TalkbackBinding

/**
 * The engine's talk-back binding over the microphone plugin that the activity's graph loads
 * (ActivityServiceLoader); with no plugin bundled the binding answers as having no microphone.
 */
class TalkbackBindingProvider(
    private val microphoneProvider: Provider2<out Any?>,
) : Provider2<TalkbackBinding> {
    override fun get(): TalkbackBinding = FelisTalkbackBinding(microphoneProvider.get() as MicrophoneInput?)
}
