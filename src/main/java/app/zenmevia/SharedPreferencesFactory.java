package app.zenmevia;

import android.content.SharedPreferences;

import iv.Factory;

public final class SharedPreferencesFactory implements Factory {

    public final xv.Provider<SharedPreferences> preferencesProvider;

    public SharedPreferencesFactory(xv.Provider<SharedPreferences> prefsProvider) {
        preferencesProvider = prefsProvider;
    }

    @Override
    public Object get() {
        // Each call builds a new repository; the preferences provider goes through iv.b_2.b rather
        // than get().
        return new PrefsZenmeViaRepository(iv.b_2.b(preferencesProvider));
    }
}
