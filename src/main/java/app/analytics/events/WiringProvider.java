/*
 * Dagger factory that builds a LegacyEventMigrator from an EventDatabaseHelper and a Lazy-wrapped
 * JsonCodec.
 */
package app.analytics.events;

import app.net.JsonCodec;
import javax.inject.Provider;

public final class WiringProvider implements dagger.internal.Factory<LegacyEventMigrator> {
    public final Provider<EventDatabaseHelper> sourceProvider;
    public final Provider<JsonCodec> repositoryKey;

    public WiringProvider(Provider<EventDatabaseHelper> sourceProvider, Provider<JsonCodec> repositoryKey) {
        this.sourceProvider = sourceProvider;
        this.repositoryKey = repositoryKey;
    }

    @Override
    public LegacyEventMigrator get() {
        // The database helper is fetched now, while the JSON codec is passed through DoubleCheck.lazy.
        EventDatabaseHelper source = sourceProvider.get();
        // DoubleCheck.lazy calls repositoryKey.get() only when the migrator first asks the Lazy
        // for its value, and it returns that same codec on later calls.
        dagger.Lazy<JsonCodec> repository = dagger.internal.DoubleCheck.lazy(repositoryKey);
        return new LegacyEventMigrator(source, repository);
    }
}
