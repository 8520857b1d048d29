/*
 * Assembles an InventoryImpl from sixteen injected providers covering banner, interstitial,
 * full-screen, native and splash inventory, ad stores, the host Activity, a lifecycle value and
 * config. Construction only stores the providers; nothing is resolved until get, which pulls a
 * value from every provider and passes them positionally to the InventoryImpl constructor. Because
 * the arguments are positional, the order of the get calls must match the constructor's parameter
 * order exactly, and adding a dependency means adding a field, a constructor parameter and an
 * argument in the same position.
 */
package app.inventory;

import android.app.Activity;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.inventory.banner.AdjustableBanner;
import com.ixtenix.felis.inventory.banner.Banner;
import com.ixtenix.felis.inventory.ixbevan.IxbeVan;
import com.ixtenix.felis.inventory.nat.NativeInventory;

import app.ads2.InterstitialInventory;
import app.adapter.AdAdapter2;
import app.zenmevia.ZenmeViaInventory;
import app.performance.PerformanceTracker;
import app.session.SplashAdInventory;
import ads.model.AdStore;
import inventory.FullScreenAdInventory;
import dagger.internal.Factory;
import ui.session.TalbeVioInventory;
import javax.inject.Provider;

public final class InventoryFactory implements Factory
{
	public final Provider<Banner> bannerProvider;

	public final Provider<AdjustableBanner> adjustableBannerProvider;

	/**
	 * Supplies the InterstitialInventory, passed third to InventoryImpl.
	 */
	public final Provider<InterstitialInventory> trackerProvider;

	/**
	 * Supplies the FullScreenAdInventory, passed fourth.
	 */
	public final Provider<FullScreenAdInventory> sessionProvider;

	/**
	 * Supplies the ZenmeViaInventory, passed fifth.
	 */
	public final Provider<ZenmeViaInventory> loaderProvider;

	/**
	 * Supplies the TalbeVioInventory, passed sixth.
	 */
	public final Provider<TalbeVioInventory> settingsProvider;

	public final Provider<IxbeVan> ixbeVanProvider;

	/**
	 * Supplies the SplashAdInventory, passed eighth.
	 */
	public final Provider<SplashAdInventory> cacheProvider;

	public final Provider<NativeInventory> nativeInventoryProvider;

	/**
	 * Supplies the AdSlots value, passed tenth.
	 */
	public final Provider<AdSlots> eventProvider;

	/**
	 * Supplies the AdAdapter2, passed eleventh.
	 */
	public final Provider<AdAdapter2> reporterProvider;

	/**
	 * Supplies the AdStore, passed twelfth.
	 */
	public final Provider<AdStore> clockProvider;

	public final Provider<Activity> activityProvider;

	/**
	 * Supplies the PerformanceTracker, passed fourteenth.
	 */
	public final Provider<PerformanceTracker> clientProvider;

	public final Provider<androidx.lifecycle.h_2> lifecycleOwnerProvider;

	public final Provider<Config> configProvider;

	public InventoryFactory(Provider<Banner> bannerProvider,
			Provider<AdjustableBanner> adjustableBannerProvider,
			Provider<InterstitialInventory> trackerProvider,
			Provider<FullScreenAdInventory> sessionProvider,
			Provider<ZenmeViaInventory> loaderProvider,
			Provider<TalbeVioInventory> settingsProvider,
			Provider<IxbeVan> ixbeVanProvider,
			Provider<SplashAdInventory> cacheProvider,
			Provider<NativeInventory> nativeInventoryProvider,
			Provider<AdSlots> eventProvider,
			Provider<AdAdapter2> reporterProvider,
			Provider<AdStore> clockProvider,
			Provider<Activity> activityProvider,
			Provider<PerformanceTracker> clientProvider,
			Provider<androidx.lifecycle.h_2> lifecycleOwnerProvider,
			Provider<Config> configProvider) {
		this.bannerProvider = bannerProvider;
		this.adjustableBannerProvider = adjustableBannerProvider;
		this.trackerProvider = trackerProvider;
		this.sessionProvider = sessionProvider;
		this.loaderProvider = loaderProvider;
		this.settingsProvider = settingsProvider;
		this.ixbeVanProvider = ixbeVanProvider;
		this.cacheProvider = cacheProvider;
		this.nativeInventoryProvider = nativeInventoryProvider;
		this.eventProvider = eventProvider;
		this.reporterProvider = reporterProvider;
		this.clockProvider = clockProvider;
		this.activityProvider = activityProvider;
		this.clientProvider = clientProvider;
		this.lifecycleOwnerProvider = lifecycleOwnerProvider;
		this.configProvider = configProvider;
	}

	@Override
	public Object get() {
		// Each provider is asked once per call, in field order, so every call builds a new
		// InventoryImpl whose dependencies are shared only if a provider itself caches.
		return new InventoryImpl(
				bannerProvider.get(),
				adjustableBannerProvider.get(),
				trackerProvider.get(),
				sessionProvider.get(),
				loaderProvider.get(),
				settingsProvider.get(),
				ixbeVanProvider.get(),
				cacheProvider.get(),
				nativeInventoryProvider.get(),
				eventProvider.get(),
				reporterProvider.get(),
				clockProvider.get(),
				activityProvider.get(),
				clientProvider.get(),
				lifecycleOwnerProvider.get(),
				configProvider.get()
		);
	}
}
