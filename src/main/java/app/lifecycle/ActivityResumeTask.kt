/*
 * Extension steps run when MainActivity resumes. They re-apply immersive mode to the content view
 * and refresh the system UI, then pause the engine again if a pause is pending. They show the
 * paywall and, once the engine is up, force a relayout of the main view before recording the
 * APP_RESUMED state.
 */
package app.lifecycle

import app.appstate.AdEvents2
import app.fullscreen.applyToActivity
import com.ixtenix.felis.MainActivity

fun MainActivity.superOnResumeOnEngine() = MainActivity.callSuperOnResume(this)

/**
 * Re-applies immersive mode and restores engine and layout state when the activity resumes.
 */
fun MainActivity.onResumeOnEngine() {
    with(immersiveMode) {
        contentView.applyToActivity(activity)
    }
    refreshSystemUi()

    val engineStarted = engineInitialized
    // The engine is paused only when pauseDepth is above zero and the engine is initialized; the
    // call is wrapped by performanceTracker under the PauseEngineOnResume key.
    if (pauseDepth > 0 && engineStarted) performanceTracker.getOrCompute("PauseEngineOnResume") {
        pause()
    }

    billing.showPaywall(this)

    if (engineStarted) {
        mainView.parent.requestLayout()
        mainView.elevation = 1.0f
    }

    appStateMetadataTracker.setCurrentState(AdEvents2.AdEventType.APP_RESUMED)
}
