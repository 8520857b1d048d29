/*
 * Holds a ComponentName for SystemJobService together with a callback supplied by the caller, both
 * fixed at construction.
 */
package app.jobs;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;

import androidx.activity.j0_2;
import androidx.annotation.NonNull;
import androidx.work.impl.background.systemjob.SystemJobService;
import androidx.work.p_2;

@SuppressLint("ClassVerificationFailure")
public final class SystemJobInfoConverter {

    static {
        // Runs once, when the class is first initialized, passing the class's own name.
        p_2.b("SystemJobInfoConverter");
    }

    public final ComponentName component;
    public final j0_2 callback;

    public SystemJobInfoConverter(@NonNull final Context context, final j0_2 callback) {
        this.callback = callback;
        final Context appContext = context.getApplicationContext();
        // The package part of the name comes from the application context, not from the context
        // passed in.
        component = new ComponentName(appContext, SystemJobService.class);
    }
}
