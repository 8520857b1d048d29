/*
 * Builds a new DefaultSignatureGenerator on every get call, passing it the Context taken from the
 * injected provider at that moment rather than at construction.
 */
package app.injection.context;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;
import signing.DefaultSignatureGenerator;

public final class ContextModuleFactory implements Factory {
    public final Provider<Context> contextProvider;

    public ContextModuleFactory(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    @Override
    public Object get() {
        return new DefaultSignatureGenerator(this.contextProvider.get());
    }
}
