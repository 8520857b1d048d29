/*
 * Creates a new PairBindingImpl on every get(), passing it one EngineMessenger and one
 * LocalizationSource drawn from their providers in that order.
 */
package app.provider.pair;

import app.engine.EngineMessenger;
import dagger.internal.Factory;
import localization.LocalizationSource;
import javax.inject.Provider;

public final class PairFactory implements Factory {
    public final Provider<EngineMessenger> pMessengerProvider;
    public final Provider<LocalizationSource> pRepositoryProvider;

    public PairFactory(Provider<EngineMessenger> pMessengerProvider, Provider<LocalizationSource> pRepositoryProvider) {
        this.pMessengerProvider = pMessengerProvider;
        this.pRepositoryProvider = pRepositoryProvider;
    }

    @Override
    public Object get() {
        // The raw Factory type returns Object, so callers receive the binding uncast.
        return new PairBindingImpl(this.pMessengerProvider.get(), this.pRepositoryProvider.get());
    }
}
