package app.zenmevia;

import android.content.SharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SharedPreferencesFactory implements Factory<Object> {

    public final Provider<SharedPreferences> preferencesProvider;

    public SharedPreferencesFactory(Provider<SharedPreferences> prefsProvider) {
        preferencesProvider = prefsProvider;
    }

    @Override
    public Object get() {
        // Each call builds a new repository; the preferences provider goes through DoubleCheck.lazy rather
        // than get().
        return new PrefsZenmeViaRepository(DoubleCheck.lazy(preferencesProvider));
    }
}
