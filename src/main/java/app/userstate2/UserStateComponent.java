package app.userstate2;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.userstate.UserStateImpl;

import advertising.info.TimedEnvironmentInfo;

import app.component.FelisComponent;
import app.component.ServiceLocator;

import app.activity.injection.ContextProvider;
import app.activity.injection.ProviderUtils;

import lazy.LazyValue;

import preconditions.Checks;

import services.SimpleService;

import timing.Clock;

/**
 * Builds user state for one FragmentActivity. Settings go through a provider, so the
 * ServiceLocator is asked for them only when the holder is resolved.
 */
public final class UserStateComponent implements UserStateHolder {

    public final FragmentActivity activity;

    public final ServiceLocator serviceLocator;

    public final UserStateHolderProvider userStateHolderProvider;

    public UserStateComponent(ServiceLocator serviceLocator, FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
        this.serviceLocator = serviceLocator;
        this.userStateHolderProvider = new UserStateHolderProvider(new SettingsProvider(serviceLocator));
    }

    @Override // app.userstate2.UserStateHolder
    public final UserStateImpl getUserState() {
        // A new lazy wrapper and a new UserStateImpl are created on every call. Nothing is cached
        // across calls.
        LazyValue lazyUserStateHolder = ProviderUtils.lazy(this.userStateHolderProvider);
        ServiceLocator serviceLocator = this.serviceLocator;
        // This cast requires the ServiceLocator to be a FelisComponent.
        CommonQueryParamsProvider commonQueryParamsProvider = ((FelisComponent) serviceLocator).queryParamsProvider.get();
        // Only the query params are null-checked. Environment info and both dispatchers are passed
        // on as returned.
        Checks.checkNotNull(commonQueryParamsProvider);
        TimedEnvironmentInfo timedEnvironmentInfo = serviceLocator.getEnvironmentInfo();
        Clock networkDispatcher = serviceLocator.getNetworkDispatcher();
        Clock defaultDispatcher = serviceLocator.getDefaultDispatcher();
        return new UserStateImpl(this.activity, lazyUserStateHolder, commonQueryParamsProvider, timedEnvironmentInfo, networkDispatcher, defaultDispatcher);
    }

    public static final class SettingsProvider implements ContextProvider {

        public final ServiceLocator serviceLocator;

        public SettingsProvider(ServiceLocator serviceLocator) {
            this.serviceLocator = serviceLocator;
        }

        @Override // app.activity.injection.ContextProvider
        public final Object get() {
            // A null settings service fails at resolution time.
            SimpleService settings = this.serviceLocator.getSettings();
            Checks.checkNotNull(settings);
            return settings;
        }
    }
}
