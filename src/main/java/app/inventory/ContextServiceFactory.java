/*
 * Assembles a new CreativeCallback on each get call from four inputs. The Context and AdsSettings
 * are read from holder fields, the InventoryConfigManager comes from a typed provider, and the
 * last value comes from the DispatcherProvider cast to o40.b0_2.
 */
package app.inventory;

import android.content.Context;

import ads3.AdsSettings;

import app.ads.provider2.DispatcherProvider;

public final class ContextServiceFactory implements mx.c_2 {

    public final mx.d_2 contextSource;
    public final m30.a_2<InventoryConfigManager> sessionProvider;
    public final mx.d_2 configSource;
    public final DispatcherProvider clockSource;

    public ContextServiceFactory(mx.d_2 contextSource, m30.a_2 sessionProvider, mx.d_2 configSource, DispatcherProvider clockSource) {
        this.contextSource = contextSource;
        this.sessionProvider = sessionProvider;
        this.configSource = configSource;
        this.clockSource = clockSource;
    }

    @Override
    public Object get() {
        Context context = (Context) contextSource.a;
        InventoryConfigManager configManager = sessionProvider.get();
        AdsSettings adsSettings = (AdsSettings) configSource.a;
        // The four values are passed in the order of CreativeCallback's constructor, so reordering
        // them here would feed the wrong parameters.
        o40.b0_2 coroutineScope = (o40.b0_2) clockSource.get();
        return new CreativeCallback(context, configManager, adsSettings, coroutineScope);
    }
}
