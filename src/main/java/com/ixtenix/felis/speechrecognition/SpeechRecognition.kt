/*
 * An AdapterLoader over FragmentActivity that starts and stops speech recognition; setting a
 * listener does nothing unless overridden.
 */
package com.ixtenix.felis.speechrecognition

import loader.AdapterLoader
import androidx.fragment.app.FragmentActivity

interface SpeechRecognition : AdapterLoader<FragmentActivity> {
    fun setSpeechRecognitionListener(listener: SpeechRecognitionListener) {}

    fun start()

    fun stop()

    interface SpeechRecognitionListener
}
