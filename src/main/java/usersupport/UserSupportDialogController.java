package userSupport;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import app.component.ServiceLocator;
import app.component.ServiceLocatorImpl;
import app.provider2.UserSupportRepositoryImpl;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.usersupport.dialog.UserSupportDialogFragment;

import checks.Checks;
import dependencies.UserSupportDependencies;
import providers.Provider2;
import providerutils.ContextProvider;
import providerutils.ProviderUtils;
import time.Clock;
import usersupport.UserSupportImpl;

public final class UserSupportDialogController implements UserSupportDialogHost {

    public final FragmentActivity activity;

    public final ServiceLocator component;

    public final ContextProvider<SharedPreferences> preferencesProvider;

    /** Supplies the application context held by the component. */
    public static final class ComponentContextProvider implements ContextProvider {

        public final ServiceLocator component;

        public ComponentContextProvider(ServiceLocator serviceLocator) {
            this.component = serviceLocator;
        }

        @Override
        public Object get() {
            return ((ServiceLocatorImpl) this.component).context;
        }
    }

    public UserSupportDialogController(ServiceLocator appComponent, FragmentActivity activity) {
        this.component = appComponent;
        this.activity = activity;
        ComponentContextProvider contextProvider = new ComponentContextProvider(appComponent);
        this.preferencesProvider = ProviderUtils.wrap(new UserSupportMigrationProvider(contextProvider));
    }

    @Override
    public UserSupportImpl getSupportView() {
        UserSupportDependencies dependencies = buildDependencies();

        ServiceLocator serviceLocator = component;
        Config config = serviceLocator.getConfig();
        Checks.checkNotNull(config);
        Clock clock = serviceLocator.getDefaultDispatcher();

        return new UserSupportImpl(dependencies, this.activity, config, clock);
    }

    @Override
    public void showDialog(UserSupportDialogFragment dialog) {
        Config config = this.component.getConfig();
        Checks.checkNotNull(config);
        dialog.config = config;

        dialog.dependencies = buildDependencies();
    }

    public final UserSupportDependencies buildDependencies() {
        ServiceLocatorImpl locator = (ServiceLocatorImpl) this.component;

        UserSupportRepositoryImpl repository = locator.promoRepository.get();
        Checks.checkNotNull(repository);
        Provider2 preferences = ProviderUtils.asProvider2(this.preferencesProvider);
        Context context = locator.context;
        kotlinx.coroutines.d_2 coroutineScope = component.getBackgroundScope();
        Checks.checkNotNull(coroutineScope);
        return new UserSupportDependencies(
                repository,
                preferences,
                context,
                coroutineScope
        );
    }

}
