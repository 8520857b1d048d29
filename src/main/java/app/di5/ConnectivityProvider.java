/*
 * Provider that returns the ConnectivityObserver kept by the ServiceLocator singleton. Nothing is
 * cached: the locator is asked again on each get. Holder.instance is the shared provider object.
 */
package app.di5;

import app.component.ServiceLocator;
import app.checks.Checks;

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import javax.inject.Provider;

public final class ConnectivityProvider implements Provider {

    @Override
    public Object get() {
        Holder2.INSTANCE.getClass();
        // The hub's observer goes through the null check before it is handed on.
        ConnectivityObserver connectivityObserver = ServiceLocator.Companion.getInstance().getConnectivityObserver();
        Checks.checkNotNull(connectivityObserver);
        return connectivityObserver;
    }

    public static final class Holder {
        public static final ConnectivityProvider instance = new ConnectivityProvider();
    }
}
