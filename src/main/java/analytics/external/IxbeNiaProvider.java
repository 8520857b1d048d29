package analytics.external;

import android.content.SharedPreferences;

import javax.inject.Provider;

public final class IxbeNiaProvider implements dagger.internal.Factory<SharedPrefsVideoCounter> {

    public final Provider<SharedPreferences> dependency;

    public IxbeNiaProvider(Provider<SharedPreferences> dependency) {
        this.dependency = dependency;
    }

    /**
     * Wraps the dependency in a caching DoubleCheck so the counter gets it unresolved; each call
     * builds a new counter.
     */
    @Override
    public SharedPrefsVideoCounter get() {
        Provider<SharedPreferences> prefs = dagger.internal.DoubleCheck.provider(dependency);
        return new SharedPrefsVideoCounter(prefs);
    }
}
