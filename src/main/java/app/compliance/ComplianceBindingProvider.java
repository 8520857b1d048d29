package app.compliance;

import android.app.Activity;

import androidx.lifecycle.z_2;

import com.ixtenix.engine.compliance.ComplianceBindingImpl;
import factory.ActivityRef;
import factory.ObjectFactory;
import app.di5.ActivityProvider;
import app.messaging.EngineMessenger;
import provision.ValueSource;

/**
 * Every get() builds a new ComplianceBindingImpl; nothing is cached.
 */
public final class ComplianceBindingProvider implements ObjectFactory {
	public final ActivityProvider activityProvider;
	public final ActivityRef ownerRef;
	public final ValueSource<EngineMessenger> engineMessengerProvider;

	public ComplianceBindingProvider(ActivityProvider provider,
									 ActivityRef ownerHolder,
									 ValueSource messengerProvider) {
		activityProvider = provider;
		ownerRef = ownerHolder;
		engineMessengerProvider = messengerProvider;
	}

	@Override
	public Object get() {
		Activity activity = (Activity) this.activityProvider.get();
		// The owner is read from ownerRef at call time, so it must be set before get() is called.
		z_2 owner = (z_2) this.ownerRef.owner;
		EngineMessenger engineMessenger = this.engineMessengerProvider.get();
		return new ComplianceBindingImpl(activity, owner, engineMessenger);
	}
}
