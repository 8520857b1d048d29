/*
 * Assembles a full-screen ads object by field injection. get() creates the object and then fills
 * every one of its dependency fields from the sources captured in the constructor. Most sources
 * are queried with get() and cast to the field's type. The default and main coroutine scopes come
 * instead from nested providers on module holders, and the lifecycle is read straight from the
 * ActivityRef's owner field.
 */
package app.di2;

import android.app.Activity;

import adloading.AdLoader;
import ads4.FullScreenAdsBase;
import ads3.AdsProvider;
import androidx.lifecycle.p_2;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;

import modules.BannerModule;

import factory.ActivityRef;
import factory.ObjectFactory;
import provision.ValueSource;

/**
 * Every get() returns a new IxbeNiaGridAdsImpl with its dependencies assigned to fields; no
 * instance is cached or shared.
 */
public final class FelisDependencyFactory implements ObjectFactory {
	public final ValueSource<Activity> activityProvider;
	public final BannerModule.ConfigFactory configProvider;
	/**
	 * Supplies the AdLoader assigned in get(), whatever its field name suggests.
	 */
	public final BannerModule.AdLoaderFactory consentProvider;
	/**
	 * Used only for its nested scope provider, which yields the default coroutine scope.
	 */
	public final BannerModule.DefaultScopeFactory connectivityModule;
	public final BannerModule.SessionFactory sessionProvider;
	public final BannerModule.ConnectivityObserverFactory connectivityProvider;
	public final BannerModule.DispatcherKey dispatcherProvider;
	public final ActivityRef lifecycleOwnerProvider;
	/**
	 * Used only for its nested provider, which yields the main coroutine scope.
	 */
	public final BannerModule.ComponentHolder sessionModule;
	/**
	 * Supplies the AdsProvider stored as adProvider.
	 */
	public final ValueSource<AdsProvider> analyticsProvider;

	/**
	 * Parameter order differs from field order (sessionModule is fifth, sessionProvider eighth),
	 * so callers must follow this signature rather than the field list. The two ValueSource
	 * parameters are raw, so their element types are not checked when they are passed in.
	 */
	public FelisDependencyFactory(ValueSource activityProvider, BannerModule.ConfigFactory configProvider, BannerModule.AdLoaderFactory consentProvider,
								  BannerModule.DefaultScopeFactory connectivityModule, BannerModule.ComponentHolder sessionModule,
								  BannerModule.DispatcherKey dispatcherProvider,
								  ActivityRef lifecycleOwnerProvider, BannerModule.SessionFactory sessionProvider,
								  BannerModule.ConnectivityObserverFactory connectivityProvider,
								  ValueSource analyticsProvider) {
		this.activityProvider = activityProvider;
		this.configProvider = configProvider;
		this.consentProvider = consentProvider;
		this.connectivityModule = connectivityModule;
		this.sessionModule = sessionModule;
		this.dispatcherProvider = dispatcherProvider;
		this.lifecycleOwnerProvider = lifecycleOwnerProvider;
		this.sessionProvider = sessionProvider;
		this.connectivityProvider = connectivityProvider;
		this.analyticsProvider = analyticsProvider;
	}

	@Override
	public Object get() {
		FullScreenAdsBase fullScreenAdsBase = new IxbeNiaGridAdsImpl();
		fullScreenAdsBase.activity = activityProvider.get();
		// Each cast is checked only at run time: a source returning the wrong type throws
		// ClassCastException here, and the half-filled object is never returned.
		fullScreenAdsBase.config = (Config) configProvider.get();
		fullScreenAdsBase.adLoader = (AdLoader) consentProvider.get();
		// The scopes are read through each holder's nested provider method, not through a get() on
		// a factory.
		fullScreenAdsBase.defaultScope = connectivityModule.scopeProvider.defaultScope();
		fullScreenAdsBase.mainScope = sessionModule.provider.mainScope();
		fullScreenAdsBase.mainDispatcher = (kotlinx.coroutines.CoroutineDispatcher) dispatcherProvider.get();
		// Takes the ActivityRef's owner field as it stands when get() runs.
		fullScreenAdsBase.lifecycle = (p_2) lifecycleOwnerProvider.owner;
		fullScreenAdsBase.session = (Session) sessionProvider.get();
		fullScreenAdsBase.connectivityObserver = (ConnectivityObserver) connectivityProvider.get();
		fullScreenAdsBase.adProvider = this.analyticsProvider.get();
		return fullScreenAdsBase;
	}
}
