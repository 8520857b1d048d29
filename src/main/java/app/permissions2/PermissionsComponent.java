/*
 * Hand-built component that wires a PermissionsFactory from values read off the ServiceLocator.
 * create builds the object graph once; getFactory then returns the factory stored in
 * permissionsHolder. The nested providers each wrap one locator getter. DoubleCheck.provider
 * around the preferences and the repository means each is built at most once per component, on
 * first use.
 */
package app.permissions2;

import android.content.SharedPreferences;

import app.callbacks4.PermissionRepository;
import app.component.FelisComponent;
import app.component.ServiceLocator;

import com.ixtenix.felis.core.session.Session;

import app.checks.Checks;
import app.factory.Analytics;

import app.inject.ActivityRef;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import android.content.Context;
import app.deps.PermissionsDependencies;
import kotlinx.coroutines.CoroutineDispatcher;

public final class PermissionsComponent implements PermissionsFactoryProvider {

    /**
     * Session source for the repository, queried when the repository is first built.
     */
    public SessionProvider permissionsComponent;
    public Provider<SharedPreferences> sessionPreferences;
    /**
     * Despite its name, this holds the cached PermissionRepository provider that is passed into
     * PermissionsDependencies.
     */
    public Provider<PermissionRepository> configHolder;
    public ActivityRef permissionsHolder;

    @Override
    public final PermissionsFactory getFactory() {
        // Only create assigns permissionsHolder, so on a component not built by create this throws
        // NullPointerException.
        return (PermissionsFactory) this.permissionsHolder.instance;
    }

    /**
     * Builds the component over the app's ServiceLocator (a FelisComponent, which gives the
     * context): one PermissionRepository over the "FelisPermissions" preferences, on the
     * background dispatcher, shared by every requester that the factory makes.
     */
    public static PermissionsComponent create() {
        ServiceLocator serviceLocator = ServiceLocator.Companion.getInstance();
        PermissionsComponent component = new PermissionsComponent();
        component.permissionsComponent = new SessionProvider(serviceLocator);
        ConfigHolder contextProvider = new ConfigHolder(serviceLocator);
        // The lambda captures contextProvider rather than a context, so the context is fetched
        // only when the preferences are first requested.
        component.sessionPreferences = DoubleCheck.provider((Provider<SharedPreferences>) () ->
                ((Context) contextProvider.get()).getSharedPreferences("FelisPermissions", Context.MODE_PRIVATE));
        CoroutineScopeProvider dispatcherProvider = new CoroutineScopeProvider(serviceLocator);
        // The lambda reads component fields when it runs, so sessionPreferences must already be
        // assigned, as it is just above. The preferences provider itself is passed, not the
        // preferences, leaving the repository to resolve it.
        component.configHolder = DoubleCheck.provider((Provider<PermissionRepository>) () -> new PermissionRepository(
                (Session) component.permissionsComponent.get(),
                component.sessionPreferences,
                (CoroutineDispatcher) dispatcherProvider.get()));
        // The factory is built right away and stored, unlike the repository, which is built on
        // first use; the nested ProfileProvider here is the class PermissionsFactory2 casts to.
        component.permissionsHolder = new ActivityRef(new PermissionsFactory2(
                new PermissionsDependencies(component.configHolder, new ProfileProvider(serviceLocator))));
        return component;
    }

    /**
     * Supplies the locator's background dispatcher to the repository, null checked on each get.
     */
    public static final class CoroutineScopeProvider implements Provider {

        public final ServiceLocator serviceLocator;

        public CoroutineScopeProvider(ServiceLocator serviceLocator) {
            this.serviceLocator = serviceLocator;
        }

        @Override
        public final Object get() {
            CoroutineDispatcher dispatcher = serviceLocator.getBackgroundScope();
            Checks.checkNotNull(dispatcher);
            return dispatcher;
        }
    }

    /**
     * Supplies the locator's session, null checked on each get.
     */
    public static final class SessionProvider implements Provider {

        public final ServiceLocator serviceLocator;

        public SessionProvider(ServiceLocator serviceLocator) {
            this.serviceLocator = serviceLocator;
        }

        @Override
        public final Object get() {
            Session session = serviceLocator.getSession();
            Checks.checkNotNull(session);
            return session;
        }
    }

    /**
     * Supplies the locator's Analytics event tracker, null checked on each get.
     */
    public static final class ProfileProvider implements Provider {

        public final ServiceLocator serviceLocator;

        public ProfileProvider(ServiceLocator serviceLocator) {
            this.serviceLocator = serviceLocator;
        }

        @Override
        public final Object get() {
            Analytics analytics = serviceLocator.getEventTracker();
            Checks.checkNotNull(analytics);
            return analytics;
        }
    }

    /**
     * Supplies the context by casting the locator to FelisComponent; the cast throws if it is not
     * one, and the result is not null checked.
     */
    public static final class ConfigHolder implements Provider {

        public final ServiceLocator serviceLocator;

        public ConfigHolder(ServiceLocator serviceLocator) {
            this.serviceLocator = serviceLocator;
        }

        @Override
        public final Object get() {
            FelisComponent component = (FelisComponent) serviceLocator;
            return component.getContext();
        }
    }
}
