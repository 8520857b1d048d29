package app.platform;

import app.net.JsonCodec;

import dependency.Provider2;

/**
 * Builds a new LegacyReminderMigrator on every get, using the JsonCodec fetched from the delegate
 * at that moment.
 */
public final class DelegatingProvider implements Provider2 {
    public final inject.Provider2<JsonCodec> delegate;

    public DelegatingProvider(inject.Provider2<JsonCodec> provider2) {
        this.delegate = provider2;
    }

    @Override
    public final Object get() {
        return new LegacyReminderMigrator(this.delegate.get());
    }
}
