package app.selsanix;

import androidx.fragment.app.FragmentActivity;

import app.engine.EngineMessenger;
import app.inventory.Inventory;

import com.ixtenix.engine.EngineBinding;
import com.ixtenix.engine.promo.SelsaNixManager;
import com.ixtenix.felis.core.config.Config;

import dagger.internal.Factory;

import xv.a_2;

/**
 * Creates a fresh SelsaNixManager on every get() call; no instance is kept here.
 */
public final class SelsaNixManagerFactory implements Factory {
    public final a_2<FragmentActivity> activityProvider;
    public final a_2<Config> configProvider;
    public final a_2<EngineBinding> engineBindingProvider;
    public final a_2<EngineMessenger> settingsProvider;
    public final a_2<Inventory> trackerProvider;

    /**
     * Parameter order differs from field declaration order. get() follows this parameter order,
     * which must match SelsaNixManager's constructor.
     */
    public SelsaNixManagerFactory(a_2<FragmentActivity> activityProvider, a_2<EngineMessenger> settingsProvider, a_2<EngineBinding> engineBindingProvider, a_2<Config> configProvider, a_2<Inventory> trackerProvider) {
        this.activityProvider = activityProvider;
        this.settingsProvider = settingsProvider;
        this.engineBindingProvider = engineBindingProvider;
        this.configProvider = configProvider;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public Object get() {
        return new SelsaNixManager(this.activityProvider.get(), this.settingsProvider.get(), this.engineBindingProvider.get(), this.configProvider.get(), this.trackerProvider.get());
    }
}
