/*
 * Mirrors the app's current state into error-reporting metadata under the "O7" section, along with
 * how long that state has lasted. Ad show and close events do not change the state themselves;
 * they only set or clear a suffix that is appended to a later APP_PAUSED, so a pause during an ad
 * is recorded separately from a plain pause. On each real state change, the previous state and its
 * duration are written out and the new state starts at "0s". A coroutine then refreshes the
 * duration every second until the next change cancels it and replaces it.
 */
package app.performance

import android.os.SystemClock
import app.ads.EnvironmentInfo
import app.appstate.AdEvents2 as SessionStore
import app.init.LoggerHolder
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import kotlin.jvm.Volatile
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class AppStateMetadataTracker(
    private val environmentInfo: EnvironmentInfo,
    private val defaultScope: CoroutineScope,
) : SessionStore {
    private var stateSuffix: String? = null
    private var currentState: String? = null
    @Volatile
    private var stateStartTime: Long? = null
    private var durationJob: Job? = null

    override fun setCurrentState(state: SessionStore.AdEventType) {
        LoggerHolder.logger.debug(AppStateMetadataLog.marker, "setCurrentState $state")

        if (state == SessionStore.AdEventType.INTERSTITIAL_SHOW || state == SessionStore.AdEventType.REWARDED_SHOW) {
            stateSuffix = state.value
            return
        } else if (state == SessionStore.AdEventType.INTERSTITIAL_CLOSED || state == SessionStore.AdEventType.REWARDED_CLOSED) {
            stateSuffix = null
            return
        }

        if (state == SessionStore.AdEventType.APP_LOADING) {
            defaultScope.launch {
                FelisErrorReporting.addMetadata("O7", "isFirstLaunch", environmentInfo.isConsentGiven())
            }
        }

        // For example, after INTERSTITIAL_SHOW, an APP_PAUSED is stored as APP_PAUSED's value
        // followed by INTERSTITIAL_SHOW's value, while other states ignore the suffix.
        val appState = if (stateSuffix != null && state == SessionStore.AdEventType.APP_PAUSED) {
            state.value + stateSuffix
        } else {
            state.value
        }

        // A repeated identical state does nothing, so the running start time and the ticking job
        // are kept rather than reset.
        if (appState != currentState) {
            durationJob?.cancel()
            durationJob = null
            // stateStartTime and currentState are only ever set together, so a non-null start time
            // means a previous state exists; it is null only before the first state.
            stateStartTime?.let { startMillis ->
                val oldState = currentState!!
                val oldDuration = formatDuration(startMillis)
                FelisErrorReporting.addMetadata("O7", "previousAppState", oldState)
                FelisErrorReporting.addMetadata("O7", "previousAppStateDuration", oldDuration)
            }
            currentState = appState
            stateStartTime = SystemClock.elapsedRealtime()
            FelisErrorReporting.addMetadata("O7", "currentAppState", appState)
            FelisErrorReporting.addMetadata("O7", "currentAppStateDuration", "0s")

            durationJob = defaultScope.launch {
                // Both isActive checks and delay, which throws on cancellation, let the cancel
                // issued at the next state change end this loop.
                if (!isActive) return@launch
                delay(1.seconds)
                while (true) {
                    stateStartTime?.let { startMillis ->
                        FelisErrorReporting.addMetadata("O7", "currentAppStateDuration", formatDuration(startMillis))
                    }

                    if (!isActive) break
                    delay(1.seconds)
                }
            }
        }
    }

    private fun formatDuration(startTimeMillis: Long): String {
        // The added 500 ms makes truncation to whole seconds round to the nearest second: 1499 ms
        // elapsed gives 1999 and so "1s", while 1500 ms gives 2000 and so "2s".
        val duration = ((SystemClock.elapsedRealtime() + 500) - startTimeMillis).toDuration(DurationUnit.MILLISECONDS)
        return "${duration.toInt(DurationUnit.SECONDS)}s"
    }
}
