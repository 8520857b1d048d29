/*
 * Dependency-injection factory that builds a new PreferencesBinding on each get. The Context and
 * LifecycleProvider are fetched at once. The SharedPreferences provider is not called here: it is
 * passed through iv.b_2.b and handed over as a dagger.Lazy, so obtaining the preferences is left
 * to the binding.
 */
package app.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

import app.lifecycle.LifecycleProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesBindingProvider implements Factory {
    public final Provider<Context> contextProvider;
    public final Provider<LifecycleProvider> configProvider;
    public final Provider<SharedPreferences> preferencesProvider;

    public PreferencesBindingProvider(Provider<Context> contextProvider, Provider<LifecycleProvider> configProvider, Provider<SharedPreferences> preferencesProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public Object get() {
        Context context = this.contextProvider.get();
        LifecycleProvider configProvider = this.configProvider.get();
        dagger.Lazy hvProvider = iv.b_2.b(this.preferencesProvider);
        return new PreferencesBinding(context, configProvider, hvProvider);
    }
}
