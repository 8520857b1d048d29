package app.config;

import android.content.Context;

import app.net.JsonCodec;

import factory.ActivityRef;
import factory.Factory;

import inject.Provider;

/**
 * Going by get(), this combines the ActivityRef's held Context with the JsonCodec into a new
 * RemoteConfigMetaStore on every call.
 */
public final class ContextProvider implements Factory {
    public final Provider<JsonCodec> clockProvider;
    public final ActivityRef contextModule;

    public ContextProvider(ActivityRef activityRef, Provider provider2) {
        this.contextModule = activityRef;
        this.clockProvider = provider2;
    }

    @Override
    public Object get() {
        Context context = (Context) this.contextModule.instance;
        JsonCodec applicationInfo = this.clockProvider.get();
        return new RemoteConfigMetaStore(context, applicationInfo);
    }
}
