package app.chartboost

import com.chartboost.sdk.callbacks.StartCallback
import com.chartboost.sdk.events.StartError

import ads.adapters2.StatusCallback

import adapter.api.LoadState

import kotlin.time.DurationUnit
import kotlin.time.toDuration

// Kotlin form of the decompiled Java listener: Java cannot box a kotlin.time.Duration nor call
// LoadState.Delayed's constructor, whose parameter is an inline class.
class ChartboostStartListener(@JvmField val callback: StatusCallback) : StartCallback {

    override fun onStartCompleted(startError: StartError?) {
        // Any non-null StartError is reported as a failure with code "-1". Its details are not
        // passed on.
        if (startError != null) {
            callback.invoke(LoadState.Response2("-1", "Chartboost failed to initialize."))
        } else {
            // On success, a delayed state of one second is reported.
            callback.invoke(LoadState.Delayed(1.toDuration(DurationUnit.SECONDS)))
        }
    }
}
