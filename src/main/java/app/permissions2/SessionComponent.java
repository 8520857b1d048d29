package app.permissions2;

import android.content.SharedPreferences;

import app.callbacks4.PermissionRepository;
import app.component.FelisComponent;
import app.component.ServiceLocator;

import com.ixtenix.felis.core.session.Session;

import app.checks.Checks;
import app.factory.Analytics;

import app.di.ActivityRef;
import app.di.ContextProvider;

/**
 * These fields are public and assigned from outside. getFactory reads permissionsHolder, so that
 * field must be set before the factory is requested.
 */
public final class SessionComponent implements PermissionsFactoryProvider {

    public SessionProvider permissionsComponent;
    public ContextProvider<SharedPreferences> sessionPreferences;
    public ContextProvider<PermissionRepository> configHolder;
    public ActivityRef permissionsHolder;

    /**
     * The holder's activity field carries the PermissionsFactory here. The cast is unchecked, so
     * any other object stored there throws ClassCastException.
     */
    @Override
    public final PermissionsFactory getFactory() {
        return (PermissionsFactory) this.permissionsHolder.activity;
    }

    /**
     * Each nested provider reads one value from the ServiceLocator on every get() and keeps no
     * copy.
     */
    public static final class CoroutineScopeProvider implements ContextProvider {

        public final ServiceLocator serviceLocator;

        public CoroutineScopeProvider(ServiceLocator serviceLocator) {
            this.serviceLocator = serviceLocator;
        }

        @Override
        public final Object get() {
            kotlinx.coroutines.d_2 dispatcher = serviceLocator.getBackgroundScope();
            // A null background scope is rejected here instead of being returned.
            Checks.checkNotNullFromComponent(dispatcher);
            return dispatcher;
        }
    }

    public static final class SessionProvider implements ContextProvider {

        public final ServiceLocator serviceLocator;

        public SessionProvider(ServiceLocator serviceLocator) {
            this.serviceLocator = serviceLocator;
        }

        @Override
        public final Object get() {
            Session session = serviceLocator.getSession();
            // A null session is rejected before it reaches consumers.
            Checks.checkNotNullFromComponent(session);
            return session;
        }
    }

    public static final class ProfileProvider implements ContextProvider {

        public final ServiceLocator serviceLocator;

        public ProfileProvider(ServiceLocator serviceLocator) {
            this.serviceLocator = serviceLocator;
        }

        @Override
        public final Object get() {
            Analytics analytics = serviceLocator.getEventTracker();
            // The event tracker is null-checked just like the scope and session.
            Checks.checkNotNullFromComponent(analytics);
            return analytics;
        }
    }

    public static final class ConfigHolder implements ContextProvider {

        public final ServiceLocator serviceLocator;

        public ConfigHolder(ServiceLocator serviceLocator) {
            this.serviceLocator = serviceLocator;
        }

        @Override
        public final Object get() {
            // This cast assumes the locator is a FelisComponent. Unlike the sibling providers, the
            // context field is returned without a null check.
            FelisComponent component = (FelisComponent) serviceLocator;
            return component.context;
        }
    }
}
