/*
 * Turns Chartboost's start callback into a LoadState for the stored StatusCallback. A non-null
 * StartError becomes Response2 with code "-1" and a fixed message. Success becomes Delayed,
 * carrying a boxed one-second Duration and a null second argument.
 */
package app.chartboost;

import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.events.StartError;

import ads.adapters2.StatusCallback;

import adapter.api.LoadState;

import kotlin.time.Duration;

import units.TimeScale;

public final class ChartboostStartListener implements StartCallback {

    public final StatusCallback callback;

    public ChartboostStartListener(StatusCallback statusCallback) {
        this.callback = statusCallback;
    }

    @Override // com.chartboost.sdk.callbacks.StartCallback
    public final void onStartCompleted(StartError startError) {
        if (startError != null) {
            this.callback.invoke(new LoadState.Response2("-1", "Chartboost failed to initialize."));
        } else {
            Duration.Companion companion = Duration.Companion;
            this.callback.invoke(new LoadState.Delayed(Duration.box_impl(kotlin.time.c_2.e(1, TimeScale.SECONDS)), null));
        }
    }
}
