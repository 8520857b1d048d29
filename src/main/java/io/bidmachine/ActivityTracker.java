/*
 * Keeps a weak reference to the activity most recently started or resumed, set from the lifecycle
 * listener that the host application registers. On resume the listener also posts a PaidUserState
 * task, and on pause it posts a BannerService task built with 0. Every callback body is wrapped in
 * a catch-all, so a failure in this tracking never reaches the host app's lifecycle dispatch.
 */
package io.bidmachine;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import tasks.AndroidUtils;

public final class ActivityTracker {

    /**
     * Weak so that holding the last activity does not keep it alive after it is finished; readers
     * must handle both a null field and a cleared reference.
     */
    @Nullable
    public static WeakReference<Activity> currentActivity;
    @NonNull
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

        @Override
        public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {}

        @Override
        public final void onActivityStarted(@NonNull Activity activity) {
            try {
                ActivityTracker.currentActivity = new WeakReference<>(activity);
            } catch (Throwable e) {
                // lifecycle callbacks must never throw into the host app
            }
        }

        @Override
        public final void onActivityResumed(@NonNull Activity activity) {
            try {
                // Resume sets the reference again, as start does, so the field also follows an
                // activity that resumes without a fresh start.
                ActivityTracker.currentActivity = new WeakReference<>(activity);
                AndroidUtils.post(new PaidUserState());
            } catch (Throwable e) {
                // lifecycle callbacks must never throw into the host app
            }
        }

        @Override
        public final void onActivityPaused(@NonNull Activity activity) {
            try {
                AndroidUtils.post(new BannerService(0));
            } catch (Throwable e) {
                // lifecycle callbacks must never throw into the host app
            }
        }

        @Override
        public final void onActivityStopped(@NonNull Activity activity) {}

        @Override
        public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

        @Override
        public final void onActivityDestroyed(@NonNull Activity activity) {}

    }

}
