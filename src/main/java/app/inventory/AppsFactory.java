/*
 * Builds a new AdAdapterBase on each get call from an EnvironmentInfo and an InstalledAppsProvider
 * taken from two providers and an AdsSettings read from a third holder. Nothing is cached, so
 * every call queries both providers again.
 */
package app.inventory;

import advertising.info.EnvironmentInfo;

import ads3.AdsSettings;

import app.ads.provider2.ComplianceProvider;
import app.ads.provider2.SettingsProvider;

import com.ixtenix.felis.core.info.InstalledAppsProvider;

public final class AppsFactory implements mx.c_2 {

    public final SettingsProvider sessionSource;
    public final ComplianceProvider installedAppsSource;
    public final mx.d_2 configSource;

    public AppsFactory(SettingsProvider sessionSource, ComplianceProvider installedAppsSource, mx.d_2 configSource) {
        this.sessionSource = sessionSource;
        this.installedAppsSource = installedAppsSource;
        this.configSource = configSource;
    }

    @Override
    public Object get() {
        // Each cast throws ClassCastException if its provider yields another type, before any
        // adapter is built.
        EnvironmentInfo environmentInfo = (EnvironmentInfo) sessionSource.get();
        InstalledAppsProvider installedAppsProvider = (InstalledAppsProvider) installedAppsSource.get();
        AdsSettings adsSettings = (AdsSettings) configSource.a;
        return new AdAdapterBase(environmentInfo, installedAppsProvider, adsSettings);
    }
}
