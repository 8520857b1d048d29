package app.engine;

import com.ixtenix.engine.EngineBinding;
import com.ixtenix.felis.core.config.Config;

import dagger.internal.Factory;

import o1.m_2;

import xv.a_2;

import yw.x_2;

/**
 * Each get() asks all four providers again and returns a new EngineMessengerImpl. No instance is
 * kept between calls, so any sharing depends on the providers passed in.
 */
public final class EngineFactory implements Factory {
    public final a_2<EngineBinding> engineBindingProvider;
    public final a_2<Config> configProvider;
    public final a_2<m_2> sessionProvider;
    public final a_2<x_2> schedulerProvider;

    public EngineFactory(a_2<EngineBinding> engineBindingProvider, a_2<Config> configProvider, a_2<m_2> sessionProvider, a_2<x_2> schedulerProvider) {
        this.engineBindingProvider = engineBindingProvider;
        this.configProvider = configProvider;
        this.sessionProvider = sessionProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public Object get() {
        EngineBinding engineBinding = engineBindingProvider.get();
        Config config = configProvider.get();
        m_2 session = sessionProvider.get();
        x_2 scheduler = schedulerProvider.get();
        return new EngineMessengerImpl(engineBinding, config, session, scheduler);
    }
}
