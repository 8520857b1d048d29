package app.provider.pair;

import app.engine.EngineMessenger;
import dagger.internal.Factory;
import localization.LocalizationSource;
import xv.a_2;

public final class PairFactory implements Factory {
    public final a_2<EngineMessenger> pMessengerProvider;
    public final a_2<LocalizationSource> pRepositoryProvider;

    public PairFactory(a_2<EngineMessenger> pMessengerProvider, a_2<LocalizationSource> pRepositoryProvider) {
        this.pMessengerProvider = pMessengerProvider;
        this.pRepositoryProvider = pRepositoryProvider;
    }

    @Override
    public Object get() {
        // Each call pulls fresh values from both providers and builds a new PairBindingImpl.
        // Nothing is cached.
        return new PairBindingImpl(this.pMessengerProvider.get(), this.pRepositoryProvider.get());
    }
}
