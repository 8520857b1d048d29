/*
 * Builds a new RealtimeEventsService on each get call by pulling five dependencies in turn. A
 * NetworkingService and an InventoryConfigManager come from typed providers, then a
 * ConnectivityObserver, an EnvironmentInfo and an o40.b0_2 value are cast from untyped providers.
 * Every get call queries all five providers again, so any reuse of instances depends on those
 * providers and not on this class.
 */
package app.inventory;

import advertising.info.EnvironmentInfo;

import app.ads.provider2.ConnectivitySource;
import app.ads.provider2.DispatcherProvider;
import app.ads.provider2.SettingsProvider;

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.inventory.navidad.o7.services.NetworkingService;
import com.ixtenix.inventory.navidad.o7.services.RealtimeEventsService;

public final class NavidadServiceFactory implements mx.c_2 {

    public final m30.a_2<NetworkingService> networkingServiceProvider;
    public final m30.a_2<InventoryConfigManager> contextProvider;
    public final ConnectivitySource connectivitySource;
    public final SettingsProvider sessionSource;
    public final DispatcherProvider clockSource;

    /**
     * Parameter names differ from the fields they fill: provider2 goes to contextProvider,
     * settingsProvider to sessionSource and dispatcherProvider to clockSource, and the raw m30.a_2
     * parameters are stored in typed fields without a check.
     */
    public NavidadServiceFactory(
            m30.a_2 networkingService,
            m30.a_2 provider2,
            ConnectivitySource connectivitySource,
            SettingsProvider settingsProvider,
            DispatcherProvider dispatcherProvider) {
        this.networkingServiceProvider = networkingService;
        this.contextProvider = provider2;
        this.connectivitySource = connectivitySource;
        this.sessionSource = settingsProvider;
        this.clockSource = dispatcherProvider;
    }

    @Override
    public Object get() {
        NetworkingService networkingService = networkingServiceProvider.get();
        InventoryConfigManager configManager = contextProvider.get();
        ConnectivityObserver connectivityObserver = (ConnectivityObserver) connectivitySource.get();
        EnvironmentInfo environmentInfo = (EnvironmentInfo) sessionSource.get();
        o40.b0_2 coroutineScope = (o40.b0_2) clockSource.get();
        return new RealtimeEventsService(networkingService, configManager, connectivityObserver, environmentInfo, coroutineScope);
    }
}
