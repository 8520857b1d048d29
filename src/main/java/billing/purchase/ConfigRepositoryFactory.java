/*
 * Dagger factory that wraps the yw.x_2 value from its provider in a new PurchaseNotifier on each
 * get(). The raw Object result needs a cast.
 */
package billing.purchase;

public final class ConfigRepositoryFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<yw.x_2> scopeProvider;

    public ConfigRepositoryFactory(javax.inject.Provider<yw.x_2> scopeProvider) {
        this.scopeProvider = scopeProvider;
    }

    @Override
    public Object get() {
        yw.x_2 scope = this.scopeProvider.get();
        return new PurchaseNotifier(scope);
    }
}
