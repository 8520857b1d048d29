/*
 * Dagger factory whose get builds a new UserProfileImpl around the SharedPreferencesDataProvider
 * that the injected provider returns at that moment.
 */
package app.compliance;

import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ComplianceStorageProvider implements Factory<UserProfile> {
    public final Provider<SharedPreferencesDataProvider> storageProvider;

    public ComplianceStorageProvider(Provider<SharedPreferencesDataProvider> provider) {
        this.storageProvider = provider;
    }

    @Override
    public final UserProfile get() {
        return new UserProfileImpl(this.storageProvider.get());
    }
}
