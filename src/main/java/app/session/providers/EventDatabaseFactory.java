/*
 * Builds the event database helper only when the database file already exists on disk and returns
 * null otherwise, so every caller must handle a missing helper.
 */
package app.session.providers;

import android.content.Context;

import app.analytics.events.EventDatabaseHelper;

public final class EventDatabaseFactory implements dagger.internal.Factory<Object> {

    public final ConfigProvider contextProvider;

    public EventDatabaseFactory(ConfigProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = (Context) contextProvider.get();
        EventDatabaseHelper.Companion.getClass();
        // exists() checks for the file without creating it, so no empty database is made just by
        // asking.
        boolean exists = context.getDatabasePath("bqevent.db").exists();
        if (exists) {
            return new EventDatabaseHelper(context);
        }
        return null;
    }
}
