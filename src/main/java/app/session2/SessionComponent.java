/*
 * Wires the permission feature's dependencies from a ServiceLocator. The constructor builds
 * providers in dependency order: session and context adapters first, then SharedPreferences from
 * the context, then the dispatcher, the session store and the data store. It ends with a
 * PermissionsProvider fed with those, which getPermissionsComponent reads. The nested providers
 * ask the ServiceLocator on every get and turn a null answer into a NullPointerException carrying
 * the given message.
 */
package app.session2;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppComponent;
import app.ServiceLocator;

import com.ixtenix.felis.core.session.Session;

import engine.Analytics;

import java.util.Objects;

import app.ads.core.ComponentProviders;
import app.ads.core.HandlerFactory;
import app.ads.core.PermissionRepository;
import app.ads.core.PermissionsFactory;
import app.ads.core.SessionStoreFactory;

public final class SessionComponent implements PermissionsComponent {
    public iv.e_2<Session> session;
    public iv.e_2<Context> context;
    public iv.e_2<SharedPreferences> preferences;
    public iv.e_2<kotlinx.coroutines.CoroutineDispatcher> scope;
    public iv.e_2<PermissionRepository> resolver;
    public iv.e_2<Analytics> cacheProvider;
    public iv.e_2<PermissionRequesterFactory> permissions;

    public SessionComponent(ServiceLocator component, PermissionsModule module) {
        this.session = new SessionProvider(component);
        this.context = new ContextProvider(component);
        // context must already be set, because this factory is given that field.
        iv.e_2 preferencesFactory = new SharedPreferencesFactory(context, HandlerFactory.Holder.INSTANCE);
        Object uninitialized = iv.b_2.c;
        // Wrapped in iv.b_2 unless it already is one, and the wrapped object is what both the
        // preferences field and the session store factory receive.
        if (!(preferencesFactory instanceof iv.b_2)) {
            preferencesFactory = new iv.b_2<>(preferencesFactory);
        }
        this.preferences = preferencesFactory;
        this.scope = new ScopeProvider(component);
        iv.e_2 resolverFactory = new SessionStoreFactory(session, preferencesFactory, scope);
        if (!(resolverFactory instanceof iv.b_2)) {
            resolverFactory = new iv.b_2<>(resolverFactory);
        }
        this.resolver = resolverFactory;
        this.cacheProvider = new SettingsProvider(component);
        // The same wrapped resolver object kept in the resolver field is passed here, so the field
        // and the permissions provider share one session store provider.
        ComponentProviders dependencies = new ComponentProviders(PermissionsFactory.Holder.INSTANCE, resolverFactory, cacheProvider);
        this.permissions = new iv.d_2<>(new PermissionsProvider(dependencies));
    }

    @Override
    public PermissionRequesterFactory getPermissionsComponent() {
        return permissions.get();
    }

    public static final class SessionProvider implements iv.e_2 {
        public final ServiceLocator component;

        public SessionProvider(ServiceLocator component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return Objects.requireNonNull(component.getSession(), "Cannot return null from a non-@Nullable component method");
        }
    }

    public static final class ContextProvider implements iv.e_2 {
        public final ServiceLocator component;

        public ContextProvider(ServiceLocator component) {
            this.component = component;
        }

        @Override
        public Object get() {
            // Casts the locator to AppComponent and reads its context field, so a locator of any
            // other type throws ClassCastException.
            return Objects.requireNonNull(((AppComponent) component).context, "Cannot return null from a non-@Nullable component method");
        }
    }

    public static final class ScopeProvider implements iv.e_2 {
        public final ServiceLocator component;

        public ScopeProvider(ServiceLocator component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return Objects.requireNonNull(component.getScope(), "Cannot return null from a non-@Nullable component method");
        }
    }

    public static final class SettingsProvider implements iv.e_2 {
        public final ServiceLocator component;

        public SettingsProvider(ServiceLocator component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return Objects.requireNonNull(component.getDataStore(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
