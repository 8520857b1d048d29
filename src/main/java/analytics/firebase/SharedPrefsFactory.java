package analytics.firebase;

import android.content.SharedPreferences;

import app.firebase.FirebaseRepositoryImpl;

/**
 * Factory of the Firebase tracker's repository; the provider is passed through DoubleCheck.lazy
 * rather than resolved here with get().
 */
public final class SharedPrefsFactory implements dagger.internal.Factory<TrackerRepository> {
    public final javax.inject.Provider<SharedPreferences> prefsProvider;

    public SharedPrefsFactory(javax.inject.Provider<SharedPreferences> prefsProvider) {
        this.prefsProvider = prefsProvider;
    }

    @Override
    public TrackerRepository get() {
        // Each call builds a new repository.
        return new FirebaseRepositoryImpl(dagger.internal.DoubleCheck.lazy(prefsProvider));
    }
}
