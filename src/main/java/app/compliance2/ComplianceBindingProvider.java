/*
 * Provider that builds a new ComplianceBindingImpl on each get. It fetches the Activity, the
 * LifecycleOwner and the EngineMessenger from their providers, in that order, at call time.
 * Nothing is cached, so two calls give two bindings, each tied to whatever activity the activity
 * provider returns then.
 */
package app.compliance2;

import android.app.Activity;

import app.messaging.EngineMessenger;

import com.ixtenix.engine.compliance.ComplianceBindingImpl;

import androidx.lifecycle.LifecycleOwner;

import javax.inject.Provider;

public final class ComplianceBindingProvider implements Provider<Object> {
    public final Provider<Activity> activityProvider;
    public final Provider<LifecycleOwner> lifecycleProvider;
    public final Provider<EngineMessenger> messengerProvider;

    public ComplianceBindingProvider(Provider<Activity> activityProvider, Provider<LifecycleOwner> lifecycleProvider, Provider<EngineMessenger> messengerProvider) {
        this.activityProvider = activityProvider;
        this.lifecycleProvider = lifecycleProvider;
        this.messengerProvider = messengerProvider;
    }

    @Override
    public Object get() {
        Activity activity = this.activityProvider.get();
        LifecycleOwner lifecycleOwner = this.lifecycleProvider.get();
        EngineMessenger engineMessenger = this.messengerProvider.get();
        return new ComplianceBindingImpl(activity, lifecycleOwner, engineMessenger);
    }
}
