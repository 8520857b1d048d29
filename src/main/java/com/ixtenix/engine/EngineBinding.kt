package com.ixtenix.engine

/**
 * The engine's side of the bridge that its player activity offers the app: messages to the engine
 * and pausing or resuming it. pauseEngine and resumeEngine pause and resume the engine itself;
 * implementers may count nested calls before they reach it.
 */
interface EngineBinding {
    fun sendMessage(target: String, method: String, message: String)

    fun showSettingsActivity()

    fun quitWithCustomAd(): Boolean

    fun pause()

    fun resume()

    fun pauseEngine() = pause()

    fun resumeEngine() = resume()

    /** A full-screen ad starts showing over the engine: the engine pauses. */
    fun onAdShowStarted() = pauseEngine()

    /** A full-screen ad failed to show: the engine resumes. */
    fun onAdShowFailed() = resumeEngine()

    /** The app's navigation screen opens over the engine: the engine pauses. */
    fun onNavigationShown() = pauseEngine()

    /** The app's navigation screen closes: the engine resumes. */
    fun onNavigationHidden() = resumeEngine()
}
