/*
 * Builds a new AppStateMetadataTracker on every get, taking an EnvironmentInfo from the first
 * provider and a Scope from the second.
 */
package app.appstate;

import coroutines.Scope;

import app.activity.injection.Provider;

import advertising.info.EnvironmentInfo;

import app.service.EnvironmentInfoProvider;

import app.service.Supplier2;

/**
 * Provides instances of {@link AppStateMetadataTracker}.
 */
public final class SessionProvider implements Provider {

    public final EnvironmentInfoProvider sessionProvider;
    public final Supplier2 configProvider;

    public SessionProvider(
            EnvironmentInfoProvider mSessionProvider,
            Supplier2 mConfigProvider
    ) {
        this.sessionProvider = mSessionProvider;
        this.configProvider = mConfigProvider;
    }

    @Override
    public Object get() {
        // Nothing is cached, so each call pulls fresh values from both providers.
        return new AppStateMetadataTracker(
                (EnvironmentInfo) sessionProvider.get(),
                (Scope) configProvider.get()
        );
    }
}
