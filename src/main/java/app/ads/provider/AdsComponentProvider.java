/*
 * Builds a new ComplianceModuleRepository on every get, pulling its four inputs at that moment. A
 * JsonParser comes from settingsProvider, an EventSender from playerProvider and a Context from
 * contextProvider. A ComplianceSettingsRepository is read from the adapterConfig reference's
 * instance field.
 */
package app.ads.provider;

import android.content.Context;

import app.analytics2.EventSender;

import app.compliance.di.ComplianceComponent;

import compliance.impl.ComplianceSettingsRepository;

import compliance.persistence.JsonParser;

import dependency.ActivityRef;
import dependency.ContextProvider;
import dependency.Provider2;

public final class AdsComponentProvider implements Provider2 {
    public final ActivityRef adapterConfig;
    public final ComplianceComponent.ContextProvider contextProvider;
    public final inject.Provider2<JsonParser> settingsProvider;
    public final ContextProvider playerProvider;

    public AdsComponentProvider(inject.Provider2 provider2, ContextProvider contextProvider, ComplianceComponent.ContextProvider contextProvider2, ActivityRef activityRef) {
        this.settingsProvider = provider2;
        this.playerProvider = contextProvider;
        this.contextProvider = contextProvider2;
        this.adapterConfig = activityRef;
    }

    @Override
    public final Object get() {
        // The casts are checked only at run time; a provider yielding a different type throws
        // ClassCastException here.
        return new ComplianceModuleRepository(this.settingsProvider.get(), (EventSender) this.playerProvider.get(), (Context) this.contextProvider.get(), (ComplianceSettingsRepository) this.adapterConfig.instance);
    }
}
