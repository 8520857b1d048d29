package analytics.firebase;

import android.content.SharedPreferences;

/**
 * Factory for RetryDialogCallback; the provider is passed through iv.b_2.b rather than resolved
 * here with get().
 */
public final class SharedPrefsFactory implements iv.c_2 {
    public final xv.a_2<SharedPreferences> prefsProvider;

    public SharedPrefsFactory(xv.a_2<SharedPreferences> prefsProvider) {
        this.prefsProvider = prefsProvider;
    }

    @Override
    public Object get() {
        // Each call builds a new RetryDialogCallback.
        return new RetryDialogCallback(iv.b_2.b(prefsProvider));
    }
}
