package app.compliance2;

import android.app.Activity;

import app.engine.EngineMessenger;

import com.ixtenix.engine.compliance.ComplianceBindingImpl;

import iv.c_2;

import lifecycle.LifecycleOwner;

import xv.a_2;

/**
 * Resolves all three providers on every get, so each call builds a new ComplianceBindingImpl.
 */
public final class ComplianceBindingProvider implements c_2 {
    public final a_2<Activity> activityProvider;
    public final a_2<LifecycleOwner> lifecycleProvider;
    public final a_2<EngineMessenger> messengerProvider;

    public ComplianceBindingProvider(a_2<Activity> activityProvider, a_2<LifecycleOwner> lifecycleProvider, a_2<EngineMessenger> messengerProvider) {
        this.activityProvider = activityProvider;
        this.lifecycleProvider = lifecycleProvider;
        this.messengerProvider = messengerProvider;
    }

    @Override
    public Object get() {
        // Resolved in constructor-argument order: activity, lifecycle, then messenger.
        Activity activity = this.activityProvider.get();
        LifecycleOwner lifecycleOwner = this.lifecycleProvider.get();
        EngineMessenger engineMessenger = this.messengerProvider.get();
        return new ComplianceBindingImpl(activity, lifecycleOwner, engineMessenger);
    }
}
