/*
 * Supplies SelsaNixManager instances to the dependency graph. Each one is built from the
 * FragmentActivity, EngineMessenger, EngineBinding, Config and Inventory that its five providers
 * return when get() runs.
 */
package app.selsanix;

import androidx.fragment.app.FragmentActivity;

import app.engine.EngineMessenger;
import app.inventory.Inventory;

import com.ixtenix.engine.EngineBinding;
import com.ixtenix.engine.promo.SelsaNixManager;
import com.ixtenix.felis.core.config.Config;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a fresh SelsaNixManager on every get() call; no instance is kept here.
 */
public final class SelsaNixManagerFactory implements Factory {
    /**
     * The activity is resolved from this provider at each get(), so a manager holds whichever
     * activity the provider returns at that moment.
     */
    public final Provider<FragmentActivity> activityProvider;
    public final Provider<Config> configProvider;
    public final Provider<EngineBinding> engineBindingProvider;
    public final Provider<EngineMessenger> settingsProvider;
    public final Provider<Inventory> trackerProvider;

    /**
     * Parameter order differs from field declaration order. get() follows this parameter order,
     * which must match SelsaNixManager's constructor.
     */
    public SelsaNixManagerFactory(Provider<FragmentActivity> activityProvider, Provider<EngineMessenger> settingsProvider, Provider<EngineBinding> engineBindingProvider, Provider<Config> configProvider, Provider<Inventory> trackerProvider) {
        this.activityProvider = activityProvider;
        this.settingsProvider = settingsProvider;
        this.engineBindingProvider = engineBindingProvider;
        this.configProvider = configProvider;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public Object get() {
        // Each provider's get() runs on every call. Whether the activity, config or inventory are
        // shared between managers therefore depends on how those providers are scoped, not on this
        // class.
        return new SelsaNixManager(this.activityProvider.get(), this.settingsProvider.get(), this.engineBindingProvider.get(), this.configProvider.get(), this.trackerProvider.get());
    }
}
