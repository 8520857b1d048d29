package usersupport;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import app.AppComponent;
import app.ServiceLocator;
import app.query.di.CoreDependencies;
import app.usersupport.ProviderFactory;
import app.usersupport.UserSupportRepositoryImpl;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.usersupport.dialog.UserSupportDialogFragment;

import usersupport.presentation.LocalizationSource;
import usersupport.presentation.LocalizationSourceImpl;

/**
 * Hand-built user support component that gets its dependencies from the app's ServiceLocator. The
 * constructor chains a Context provider into a SharedPreferences provider and keeps it for later.
 * createViewModel and injectFragment each build a fresh UserSupportRepositoryImpl through
 * createPresenter. They also fetch the app config, and createViewModel adds the coroutine scope.
 * Every required value pulled from the app component is null-checked and throws
 * NullPointerException when missing.
 */
public final class UserSupportComponent implements UserSupportApi {
    public app.ixbenia.Supplier<Context> contextProvider;
    public final ServiceLocator appComponent;
    public final FragmentActivity activity;
    public app.ixbenia.Supplier<SharedPreferences> preferencesProvider;

    public UserSupportComponent(
            final ServiceLocator appComponent,
            final FragmentActivity activity,
            final UserSupportModule module) {
        this.appComponent = appComponent;
        this.activity = activity;

        // The context supplier becomes the input of PreferencesProviderFactory, so preferences are
        // read from the app component's context.
        Object tmpPreferencesProvider = this.contextProvider = new ContextProvider(appComponent);
        tmpPreferencesProvider = new PreferencesProviderFactory((app.ixbenia.Supplier<? extends Context>) tmpPreferencesProvider, ProviderFactory.InstanceHolder.INSTANCE);
        Object provider;
        // The supplier is wrapped in DaggerHelper only when it is not one already, which avoids a
        // second wrapping layer.
        if (!((provider = tmpPreferencesProvider) instanceof app.ixbenia.DaggerHelper)) {
            provider = new app.ixbenia.DaggerHelper<Object>((app.ixbenia.Supplier<Object>)tmpPreferencesProvider);
        }
        this.preferencesProvider = (app.ixbenia.Supplier<SharedPreferences>)provider;
    }

    @Override
    public LocalizationSource createViewModel() {
        final UserSupportRepositoryImpl repository = this.createPresenter();
        final FragmentActivity activity = this.activity;
        final Config config = this.appComponent.getConfig();
        // A null config aborts before any view model is built, though createPresenter has already
        // run by then.
        if (config == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return new LocalizationSourceImpl(repository, activity, config, this.appComponent.getCoroutineScope());
    }

    @Override
    public void injectFragment(final UserSupportDialogFragment userSupportDialogFragment) {
        Config config;
        if ((config = this.appComponent.getConfig()) == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        userSupportDialogFragment.config = config;
        // Each injection creates a new repository; the fragment and any view model from
        // createViewModel never share one.
        userSupportDialogFragment.repository = this.createPresenter();
    }

    public final UserSupportRepositoryImpl createPresenter() {
        // appComponent must really be an AppComponent, or this cast throws ClassCastException.
        final CoreDependencies coreDependencies = ((AppComponent) this.appComponent).eventLoggerProvider.get();
        if (coreDependencies == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        final Context context = ((AppComponent) this.appComponent).context;
        if (context == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        final kotlinx.coroutines.CoroutineDispatcher dispatcher = this.appComponent.getDispatcher();
        if (dispatcher == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return new UserSupportRepositoryImpl(
                coreDependencies,
                app.ixbenia.DaggerHelper.lazy(this.preferencesProvider),
                context,
                dispatcher);
    }

    /**
     * Supplies the Context held by the AppComponent, checking it again on every get.
     */
    public static final class ContextProvider implements app.ixbenia.Supplier {
        public final ServiceLocator appComponent;

        public ContextProvider(final ServiceLocator appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Object get() {
            final Context context = ((AppComponent) this.appComponent).context;
            if (context != null) {
                return context;
            }
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
    }
}
