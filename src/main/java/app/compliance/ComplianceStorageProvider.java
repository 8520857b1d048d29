package app.compliance;

import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import app.ixbenia.Factory;
import inject.Provider;

public final class ComplianceStorageProvider implements Factory {
    public final Provider<SharedPreferencesDataProvider> storageProvider;

    public ComplianceStorageProvider(Provider<SharedPreferencesDataProvider> provider) {
        this.storageProvider = provider;
    }

    @Override
    public final Object get() {
        return new UserProfileImpl(this.storageProvider.get());
    }
}
