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
import xv.a_2;

/**
 * Builds InventoryImpl from sixteen providers. Several field names do not match what they supply;
 * for example trackerProvider supplies InterstitialInventory, sessionProvider
 * FullScreenAdInventory and clockProvider AdStore. Go by the type parameter, not the name.
 */
public final class InventoryFactory implements Factory
{
	public final a_2<Banner> bannerProvider;

	public final a_2<AdjustableBanner> adjustableBannerProvider;

	public final a_2<InterstitialInventory> trackerProvider;

	public final a_2<FullScreenAdInventory> sessionProvider;

	public final a_2<ZenmeViaInventory> loaderProvider;

	public final a_2<TalbeVioInventory> settingsProvider;

	public final a_2<IxbeVan> ixbeVanProvider;

	public final a_2<SplashAdInventory> cacheProvider;

	public final a_2<NativeInventory> nativeInventoryProvider;

	public final a_2<AdSlots> eventProvider;

	public final a_2<AdAdapter2> reporterProvider;

	public final a_2<AdStore> clockProvider;

	public final a_2<Activity> activityProvider;

	public final a_2<PerformanceTracker> clientProvider;

	public final a_2<androidx.lifecycle.h_2> lifecycleOwnerProvider;

	public final a_2<Config> configProvider;

	/**
	 * Each parameter is stored in the field of the same name, so the names carry over the same
	 * mismatch.
	 */
	public InventoryFactory(a_2<Banner> bannerProvider,
			a_2<AdjustableBanner> adjustableBannerProvider,
			a_2<InterstitialInventory> trackerProvider,
			a_2<FullScreenAdInventory> sessionProvider,
			a_2<ZenmeViaInventory> loaderProvider,
			a_2<TalbeVioInventory> settingsProvider,
			a_2<IxbeVan> ixbeVanProvider,
			a_2<SplashAdInventory> cacheProvider,
			a_2<NativeInventory> nativeInventoryProvider,
			a_2<AdSlots> eventProvider,
			a_2<AdAdapter2> reporterProvider,
			a_2<AdStore> clockProvider,
			a_2<Activity> activityProvider,
			a_2<PerformanceTracker> clientProvider,
			a_2<androidx.lifecycle.h_2> lifecycleOwnerProvider,
			a_2<Config> configProvider) {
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
		// Every provider is read on each call, so each call gets a new InventoryImpl. Arguments
		// follow the field order, which must match the InventoryImpl constructor parameter order.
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
