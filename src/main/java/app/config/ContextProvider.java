/*
 * Creates a new RemoteConfigMetaStore from the Context and a JsonCodec on each get() call. Both
 * SessionComponentProvider and StorageProviderFactory cast the result to InitErrorCallback, and
 * each of their calls receives a separate store.
 */
package app.config;

import android.content.Context;

import app.net.JsonCodec;

import dagger.internal.InstanceFactory;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextProvider implements Factory {
    public final Provider<JsonCodec> clockProvider;
    public final InstanceFactory contextModule;

    public ContextProvider(InstanceFactory activityRef, Provider provider2) {
        this.contextModule = activityRef;
        this.clockProvider = provider2;
    }

    @Override
    public Object get() {
        Context context = (Context) this.contextModule.get();
        JsonCodec applicationInfo = this.clockProvider.get();
        return new RemoteConfigMetaStore(context, applicationInfo);
    }
}
