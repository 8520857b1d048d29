/*
 * Builds a new ComplianceBindingImpl on each get() call from three inputs: an Activity taken from
 * the activity provider, the lifecycle owner held in the ActivityRef, and an EngineMessenger from
 * its provider.
 */
package app.compliance;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.ixtenix.engine.compliance.ComplianceBindingImpl;
import app.inject.ActivityRef;
import javax.inject.Provider;
import app.di5.ActivityProvider;
import app.messaging.EngineMessenger;

public final class ComplianceBindingProvider implements Provider<Object> {
	public final ActivityProvider activityProvider;
	public final ActivityRef ownerRef;
	public final Provider<EngineMessenger> engineMessengerProvider;

	public ComplianceBindingProvider(ActivityProvider provider,
									 ActivityRef ownerHolder,
									 Provider<EngineMessenger> messengerProvider) {
		activityProvider = provider;
		ownerRef = ownerHolder;
		engineMessengerProvider = messengerProvider;
	}

	@Override
	public Object get() {
		Activity activity = (Activity) this.activityProvider.get();
		// Reads the ref's instance field when get() runs, so it sees whatever owner is stored
		// then; a value that is not a LifecycleOwner fails the cast with ClassCastException.
		LifecycleOwner owner = (LifecycleOwner) this.ownerRef.instance;
		EngineMessenger engineMessenger = this.engineMessengerProvider.get();
		return new ComplianceBindingImpl(activity, owner, engineMessenger);
	}
}
