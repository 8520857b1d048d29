/*
 * Records the app's lifecycle state as error-reporting metadata, treating interstitial and
 * rewarded show/close events as an overlay flag instead of as states. When a state string differs
 * from the last one, the old state and how long it lasted are published as "previous" and a new
 * refresher coroutine starts. That coroutine updates the current duration every five seconds until
 * the next transition cancels it. lastState, stateStartTime, overlayState and durationJob are
 * shared between calls, and stateStartTime is also read from the coroutine.
 */
package app.appstate

import advertising.info.EnvironmentInfo
import android.os.SystemClock
import app.appstate.AdEvents2.AdEventType
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import kotlin.jvm.Volatile
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Tracks app state transitions and records them as [FelisErrorReporting] metadata.
 * While a state is current, a coroutine refreshes its duration every five seconds;
 * on a transition the previous state and its duration are recorded.
 */
class AppStateMetadataTrackerImpl(
    private val environmentInfo: EnvironmentInfo,
    private val defaultScope: CoroutineScope,
) : AdEvents2 {

    /**
     * Only one refresher exists at a time; each transition cancels the old one before launching
     * another.
     */
    private var durationJob: Job? = null

    @Volatile
    private var stateStartTime: Long? = null
    private var lastState: String? = null
    private var overlayState: String? = null

    /**
     * Show and close events only set or clear the overlay and return, so they never publish a
     * state or restart the timer themselves.
     */
    override fun setCurrentState(appState: AdEventType) {
        when (appState) {
            AdEventType.INTERSTITIAL_SHOW,
            AdEventType.REWARDED_SHOW,
            -> {
                overlayState = appState.value
                return
            }
            AdEventType.INTERSTITIAL_CLOSED,
            AdEventType.REWARDED_CLOSED,
            -> {
                overlayState = null
                return
            }
            else -> {}
        }

        // While an overlay ad is showing, APP_STARTED is reported as APP_PAUSED
        val effectiveState = if (overlayState != null && appState == AdEventType.APP_STARTED) {
            AdEventType.APP_PAUSED
        } else {
            appState
        }

        if (effectiveState == AdEventType.APP_LOADING) {
            defaultScope.launch {
                val isFirstLaunch = environmentInfo.isFirstLaunch()
                FelisErrorReporting.addMetadata("O7", "isFirstLaunch", isFirstLaunch)
            }
        }

        // A pause or stop during an overlay gets the overlay's value appended, so pausing behind
        // an ad counts as a different state from a plain pause.
        val currentState = if (overlayState != null && effectiveState in listOf(AdEventType.APP_PAUSED, AdEventType.APP_STOPPED)) {
            effectiveState.value + overlayState
        } else {
            effectiveState.value
        }

        // Repeating the current state does nothing, so the running duration keeps counting from
        // the first time it was seen.
        if (currentState != lastState) {
            durationJob?.cancel()
            durationJob = null

            // Nothing is published as previous on the first transition; stateStartTime and
            // lastState are set together below, which keeps the !! on lastState from failing.
            val previousState = stateStartTime
            if (previousState != null) {
                val duration = timestampToDurationStr(previousState)
                FelisErrorReporting.addMetadata("O7", "previousAppState", lastState!!)
                FelisErrorReporting.addMetadata("O7", "previousAppStateDuration", duration)
            }

            lastState = currentState
            stateStartTime = SystemClock.elapsedRealtime()

            FelisErrorReporting.addMetadata("O7", "currentAppState", currentState)
            FelisErrorReporting.addMetadata("O7", "currentAppStateDuration", "0s")

            durationJob = defaultScope.launch {
                while (isActive) {
                    delay(5.seconds)
                    val startTime = stateStartTime ?: continue
                    val duration = timestampToDurationStr(startTime)
                    FelisErrorReporting.addMetadata("O7", "currentAppStateDuration", duration)
                }
            }
        }
    }

    /**
     * Adds 500 ms before truncating to whole seconds, which rounds to the nearest second: 4,600 ms
     * becomes 5,100 and then "5s", while 4,400 ms becomes 4,900 and then "4s". The result is
     * clamped to the Int range.
     */
    private fun timestampToDurationStr(startTime: Long): String {
        val elapsed = SystemClock.elapsedRealtime() + 500 - startTime
        val seconds = elapsed.milliseconds.toLong(DurationUnit.SECONDS).coerceIn(Int.MIN_VALUE.toLong()..Int.MAX_VALUE.toLong()).toInt()
        return "${seconds}s"
    }
}
