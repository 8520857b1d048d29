/*
 * Creates a DeviceInfoImpl on each get from the repository reference, wrapped through
 * ProviderUtils.toLazy, and a list taken from the items provider.
 */
package advertising.info;

import java.util.List;

import app.di.ActivityRef;
import app.di.ContextProvider;
import app.di.Provider2;
import app.di.ProviderUtils;

public final class ListProvider implements Provider2 {

    public final ActivityRef repositoryModule;
    public final ContextProvider itemsProvider;

    public ListProvider(ActivityRef repositoryModule, ContextProvider itemsProvider) {
        this.repositoryModule = repositoryModule;
        this.itemsProvider = itemsProvider;
    }

    @Override
    public Object get() {
        app.lazy.Provider2 lazyRepository = ProviderUtils.toLazy(repositoryModule);
        // The list is fetched on every call with an unchecked cast; a non-null value that is not a
        // List throws ClassCastException here.
        List items = (List) itemsProvider.get();
        return new DeviceInfoImpl(lazyRepository, items);
    }
}
