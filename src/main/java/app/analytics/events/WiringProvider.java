package app.analytics.events;

import inject.Provider2;
import inject.ProviderUtils;
import lazyvalue.LazyValue;
import app.session.providers.EventDatabaseFactory;
import sessions.SessionStoreProvider;

public final class WiringProvider implements Provider2 {
    public final EventDatabaseFactory sourceProvider;
    public final SessionStoreProvider repositoryKey;

    public WiringProvider(EventDatabaseFactory sourceProvider, SessionStoreProvider repositoryKey) {
        this.sourceProvider = sourceProvider;
        this.repositoryKey = repositoryKey;
    }

    @Override
    public Object get() {
        // The database helper is fetched now, while the session store is passed through toLazy.
        EventDatabaseHelper source = (EventDatabaseHelper) sourceProvider.get();
        LazyValue repository = ProviderUtils.toLazy(repositoryKey);
        return new LegacyEventMigrator(source, repository);
    }
}
