/*
 * Builds a UserStateImpl for one activity from ServiceLocator services, returning a new instance
 * on every getUserState call. Its inputs are a UserStateApi provider, the common query parameters,
 * environment info and two coroutine scopes, one on the network dispatcher and one on the main
 * dispatcher. The UserStateApi comes from UserStateHolderProvider, which is built around
 * SettingsProvider, a Provider of the locator's Retrofit.
 */
package app.userstate2;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.userstate.UserStateImpl;

import app.ads.EnvironmentInfo2;
import app.api.UserStateApi;

import app.component.FelisComponent;
import app.component.ServiceLocator;

import app.inject.ProviderUtils;

import javax.inject.Provider;

import app.checks.Checks;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import retrofit2.Retrofit;

public final class UserStateComponent implements UserStateHolder {

    public final FragmentActivity activity;

    public final ServiceLocator serviceLocator;

    public final UserStateHolderProvider userStateHolderProvider;

    public UserStateComponent(ServiceLocator serviceLocator, FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
        this.serviceLocator = serviceLocator;
        // Built once per component, so every getUserState call wraps this same provider.
        this.userStateHolderProvider = new UserStateHolderProvider(new SettingsProvider(serviceLocator));
    }

    @Override // app.userstate2.UserStateHolder
    public final UserStateImpl getUserState() {
        // Each call passes the shared holder provider through ProviderUtils.lazy before handing it
        // to UserStateImpl.
        Provider<UserStateApi> lazyUserStateHolder = ProviderUtils.lazy(this.userStateHolderProvider);
        ServiceLocator serviceLocator = this.serviceLocator;
        // The cast requires the locator to be a FelisComponent; other implementations throw
        // ClassCastException.
        CommonQueryParamsProvider commonQueryParamsProvider = ((FelisComponent) serviceLocator).getQueryParamsProvider().get();
        Checks.INSTANCE.checkNotNull(commonQueryParamsProvider);
        EnvironmentInfo2 timedEnvironmentInfo = serviceLocator.getEnvironmentInfo();
        CoroutineScope networkDispatcher = CoroutineScopeKt.CoroutineScope(serviceLocator.getNetworkDispatcher());
        // Despite the variable name, this scope is built on the main dispatcher, and both scopes
        // are fresh objects on every call.
        CoroutineScope defaultDispatcher = CoroutineScopeKt.CoroutineScope(serviceLocator.getMainDispatcher());
        return new UserStateImpl(this.activity, lazyUserStateHolder, commonQueryParamsProvider, timedEnvironmentInfo, networkDispatcher, defaultDispatcher);
    }

    public static final class SettingsProvider implements Provider<Retrofit> {

        public final ServiceLocator serviceLocator;

        public SettingsProvider(ServiceLocator serviceLocator) {
            this.serviceLocator = serviceLocator;
        }

        @Override // javax.inject.Provider
        public final Retrofit get() {
            Retrofit settings = this.serviceLocator.getSettings();
            Checks.INSTANCE.checkNotNull(settings);
            return settings;
        }
    }
}
