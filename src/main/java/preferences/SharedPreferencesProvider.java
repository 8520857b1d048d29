/*
 * Injection provider that returns the SharedPreferences exposed by the ServiceLocator, asking the
 * locator again on every get call.
 */
package preferences;

import app.ServiceLocator;

import android.content.SharedPreferences;

import java.util.Objects;

public final class SharedPreferencesProvider implements javax.inject.Provider<SharedPreferences> {
    public final ServiceLocator app;

    public SharedPreferencesProvider(ServiceLocator serviceLocator) {
        this.app = serviceLocator;
    }

    @Override
    public SharedPreferences get() {
        SharedPreferences sharedPreferences = app.getSharedPreferences();
        // If the locator returns null, this line throws a NullPointerException with this message
        // instead of handing null to injected code.
        Objects.requireNonNull(sharedPreferences, "Cannot return null from a non-@Nullable component method");
        return sharedPreferences;
    }
}
