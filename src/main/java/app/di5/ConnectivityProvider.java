package app.di5;

import app.analytics.AnalyticsRegistry;
import app.checks.Checks;

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import javax.inject.Provider;

public final class ConnectivityProvider implements Provider {

    @Override
    public Object get() {
        Holder2.INSTANCE.getClass();
        // getNetworking() is dereferenced directly. Only the observer goes through the null check,
        // not the networking object.
        ConnectivityObserver connectivityObserver = AnalyticsRegistry.getNetworking().getConnectivityObserver();
        Checks.checkNotNull(connectivityObserver);
        return connectivityObserver;
    }

    public static final class Holder {
        public static final ConnectivityProvider INSTANCE = new ConnectivityProvider();
    }
}
