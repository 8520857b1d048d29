package analytics.external;

import app.activity.injection.DependencyProvider;
import app.activity.injection.Provider2;
import app.activity.injection.ProviderUtils;
import lazy.Lazy;

public final class IxbeNiaProvider implements Provider2 {

    public final DependencyProvider dependency;

    public IxbeNiaProvider(DependencyProvider dependency) {
        this.dependency = dependency;
    }

    /**
     * Wraps the dependency in a Lazy so the counter gets it unresolved; each call builds a new
     * counter.
     */
    @Override
    public Object get() {
        Lazy prefs = ProviderUtils.lazy(dependency);
        return new SharedPrefsVideoCounter(prefs);
    }
}
