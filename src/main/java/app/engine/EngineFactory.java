/*
 * Dagger factory that assembles an EngineMessengerImpl from an engine binding, a Config, an m_2
 * and an x_2, each fetched from its provider on every get() call.
 */
package app.engine;

import com.ixtenix.engine.EngineBinding;
import com.ixtenix.felis.core.config.Config;

import dagger.internal.Factory;

import o1.m_2;

import javax.inject.Provider;

import yw.x_2;

/**
 * Implements the raw Factory type, so get() is declared to return Object and callers receive the
 * instance untyped.
 */
public final class EngineFactory implements Factory {
    public final Provider<EngineBinding> engineBindingProvider;
    public final Provider<Config> configProvider;
    public final Provider<m_2> sessionProvider;
    public final Provider<x_2> schedulerProvider;

    public EngineFactory(Provider<EngineBinding> engineBindingProvider, Provider<Config> configProvider, Provider<m_2> sessionProvider, Provider<x_2> schedulerProvider) {
        this.engineBindingProvider = engineBindingProvider;
        this.configProvider = configProvider;
        this.sessionProvider = sessionProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public Object get() {
        // Providers are read in field order and their values passed positionally. Each call builds
        // a new EngineMessengerImpl, with no caching in this class.
        EngineBinding engineBinding = engineBindingProvider.get();
        Config config = configProvider.get();
        m_2 session = sessionProvider.get();
        x_2 scheduler = schedulerProvider.get();
        return new EngineMessengerImpl(engineBinding, config, session, scheduler);
    }
}
