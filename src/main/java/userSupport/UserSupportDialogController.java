/*
 * Connects the user support feature to an activity, using dependencies taken from a
 * ServiceLocator. The constructor wraps the preferences provider in DoubleCheck, and
 * buildRepository passes it lazily to every repository it creates. getSupportView returns a
 * UserSupportImpl for the activity, with a coroutine scope on the default dispatcher. showDialog
 * fills in a dialog fragment's config and repository fields. Both methods need a non-null config
 * from the locator.
 */
package userSupport;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import app.component.ServiceLocator;
import app.usersupport.UserSupportRepositoryImpl;
import app.checks.Checks;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.usersupport.dialog.UserSupportDialogFragment;

import dagger.internal.DoubleCheck;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScopeKt;
import services.AnalyticsRegistry;
import usersupport.UserSupportImpl;

public final class UserSupportDialogController implements UserSupportDialogHost {

    public final FragmentActivity activity;

    public final ServiceLocator component;

    /**
     * One cached preferences instance, shared by every repository this controller builds.
     */
    public final Provider<SharedPreferences> preferencesProvider;

    /** Supplies the application context held by the component. */
    public static final class ComponentContextProvider implements Provider<Context> {

        public final ServiceLocator component;

        public ComponentContextProvider(ServiceLocator serviceLocator) {
            this.component = serviceLocator;
        }

        @Override
        public Context get() {
            return this.component.getContext();
        }
    }

    public UserSupportDialogController(ServiceLocator appComponent, FragmentActivity activity) {
        this.component = appComponent;
        this.activity = activity;
        ComponentContextProvider contextProvider = new ComponentContextProvider(appComponent);
        // DoubleCheck.provider runs the wrapped provider's get once and reuses its result on later
        // calls.
        this.preferencesProvider = DoubleCheck.provider(new UserSupportMigrationProvider(contextProvider));
    }

    @Override
    public UserSupportImpl getSupportView() {
        UserSupportRepositoryImpl repository = buildRepository();

        ServiceLocator serviceLocator = component;
        Config config = serviceLocator.getConfig();
        Checks.checkNotNull(config);

        // Each call makes a new CoroutineScope on the default dispatcher, so separate views never
        // share a scope.
        return new UserSupportImpl(repository, this.activity, config,
                CoroutineScopeKt.CoroutineScope(serviceLocator.getDefaultDispatcher()));
    }

    @Override
    public void showDialog(UserSupportDialogFragment dialog) {
        Config config = this.component.getConfig();
        Checks.checkNotNull(config);
        // The method only assigns the fragment's fields; nothing here puts the dialog on screen.
        dialog.config = config;

        dialog.repository = buildRepository();
    }

    /** A new repository on every call, over the graph's core networking and this controller's preferences. */
    public final UserSupportRepositoryImpl buildRepository() {
        return new UserSupportRepositoryImpl(
                AnalyticsRegistry.INSTANCE.services(),
                DoubleCheck.lazy(this.preferencesProvider),
                component.getContext(),
                component.getBackgroundScope()
        );
    }

}
