/*
 * Adapts an ad engine to two caller APIs. The AdAdapter2 methods take nullable activities and
 * AdUnitsLifecycleListener or AdUnitsEventListener callbacks. The AdsProvider methods forward to
 * them after wrapping their listeners with the private bridge extensions. init obtains the AdsHost
 * with the injected services and this object, and the lateinit services and Lazy displayer holders
 * are read directly by each method. Most load-style calls launch a coroutine on the compliance
 * service's scope and call show on a displayer, while show-style calls run on the caller's thread.
 * onResume and onPause toggle global frequency-cap blocking, post lifecycle events and resume or
 * pause the update service.
 */
package com.ixtenix.inventory.navidad

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.annotation.Keep

import com.ixtenix.inventory.api.o7.NetworkingService

import java.beans.PropertyChangeSupport
import java.util.Objects
import java.util.ServiceLoader

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import app.adapter.AdAdapter2
import ads3.AdUnitEventListener
import ads3.AdUnitLoadListener
import ads3.AdsProvider
import ads3.AdsSettings
import com.ixtenix.inventory.api.core.AdIconData
import com.ixtenix.inventory.api.core.AdUnits
import app.adapter.AdUnitsEventListener
import app.adapter.AdUnitsLifecycleListener

import app.ads.navidad.AdsHost

import app.ads.overlay.ActivityAdDisplayer
import app.ads.overlay.AdDisplayer
import app.ads.overlay.AppServices
import app.ads.overlay.AttachableAdDisplayer
import app.ads.overlay.CallbackAdDisplayer
import app.ads.overlay.FullscreenAdDisplayer
import app.ads.overlay.ListenableAdDisplayer
import app.ads.overlay.LoadableAdDisplayer
import app.ads.overlay.NamedAdDisplayer
import app.ads.overlay.ViewAdDisplayer

import app.services.AdLauncher
import app.services.ServiceInstaller

import ads.config.InventoryConfigSource
import ads.config.NetworkUpdateService

import ads.execution.TaskExecutor

import ads.loading.rules.AdFrequencyCap

import ads.markers.AdMarkerType
import ads.markers.LoggerProvider

import ads.model.AdEventListener
import ads.model.AdStore
import ads.model.AppInfoProvider
import ads.model.MetadataSource

import dagger.Lazy

import lifecycle.AdUnitEvent
import lifecycle.AdUnitEventBus

import params.AdLoadParams


import org.slf4j.Marker

/**
 * The Keep annotation stops the code shrinker from removing or renaming this class. It is open, so
 * its open methods and Lazy holders can be overridden or replaced.
 */
@Keep
open class O7AdsNavidad : AdAdapter2, AdsProvider {
    /**
     * Runs one setup pass. It creates the property change support, obtains the AdsHost with it and
     * this adapter, and registers this adapter with the host. Inside the also block it initializes
     * persistence, caches config and registers provider modules. That block reads
     * persistenceService, updateService and appServices, so those lateinit fields must be assigned
     * by the time getInstance returns. Otherwise an UninitializedPropertyAccessException is
     * thrown.
     */
    override fun init(applicationContext: Context, networkingService: NetworkingService,
                      legislationService: MetadataSource, analyticsService: AdEventListener,
                      appContextService: AppInfoProvider, adProviderService: AdStore) {
        // The whole setup runs inside logCrutch with the COMMON marker, which checks for a logger
        // before and after it.
        logCrutch(AdMarkerType.COMMON.marker) {
            // Must be assigned before the getInstance call because that call passes it as an
            // argument, and reading an unassigned lateinit throws. Its event source is this
            // adapter.
            propertyChangeSupport = PropertyChangeSupport(this)

            AdsHost.getInstance(applicationContext, networkingService, legislationService,
                analyticsService, appContextService, adProviderService, this,
                propertyChangeSupport).also { adsHost ->
                adsHost.setAdsNavidad(this)
                // Persistence is initialized with the application context before the update
                // service caches config, and provider modules are registered only after both.
                persistenceService.initialize(applicationContext)
                updateService.cacheConfig()
                // Installers receive the same appServices instance that every ad method reads, so
                // whatever they register is visible to later calls.
                loadNavidadAdProviders(appServices)
            }
        }
    }

    /**
     * Read again on every access, so every launch uses whatever scope the compliance service holds
     * at that moment. It needs appServices to be set.
     */
    internal val coroutineScope: CoroutineScope
        get() = appServices.complianceService.scope

    /**
     * Starts the update service only while getLastUpdateTime is 0L. For example, a first call with
     * 0 calls start(), and a later call after an update has stored a nonzero time skips it. The
     * tracker part runs on every call, whether or not the update branch ran.
     */
    override fun appConfigUpdated() {
        if (updateService.getLastUpdateTime() == 0L) {
            // Throws NullPointerException when LoggerProvider has no logger. The returned logger
            // is otherwise unused.
            Objects.requireNonNull(LoggerProvider.getLogger())
            updateService.start()
        }
        // If the Lazy yields null, the safe call skips the whole tracking block and nothing is
        // launched.
        externalTracker.get()?.apply {
            // AppServices holds the app context service (AppInfoProvider) in its legislationService
            // field, as its toString labels show.
            with(appServices.legislationService) {
                // The app info service answers the app quality tracking id under getLanguage, its
                // key under getCountry and its test mode under isTestMode. Both the id and the key
                // must be present; if either is null the tracker is never launched.
                val appQualityTrackingId = language
                val appQualityTrackingKey = country
                if (appQualityTrackingId != null && appQualityTrackingKey != null) {
                    Objects.requireNonNull(LoggerProvider.getLogger())
                    // Resolves to the tracker's own four-argument launch, through the apply
                    // receiver, not the coroutine builder. The !! throws if AdsHostHolder has no
                    // instance yet.
                    launch(
                        AdsHost.AdsHostHolder.instance!!.applicationContext,
                        appQualityTrackingId,
                        appQualityTrackingKey,
                        isTestMode()
                    )
                }
            }
        }
    }

    /**
     * Collects permissions from every ad type and keeps only the first occurrence of each,
     * preserving order. For example, types with [A, B] and [B, C] yield [A, B, C]. The list is
     * rebuilt on every read.
     */
    override val externalDangerousPermissions: List<String>
        get() = appServices.adProviderService.allAdTypes().flatMap { it.permissions() }.distinct()

    /**
     * Reflects the current holder's isEnabled at the moment of the call. Nothing is cached.
     */
    override val isZenmeViaEnabled: Boolean
        get() = defaultZenmeVia.get().isEnabled

    /**
     * Returns at once. The displayer's show runs later on coroutineScope, and the callback is
     * reached only through that displayer.
     */
    override fun loadZenmeVia(activity: Activity?, o7AdsLoadCallback: AdUnitsLifecycleListener) {
        coroutineScope.launch {
            with(defaultZenmeVia.get()) {
                show(activity, o7AdsLoadCallback)
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread, unlike the matching load, and hands the activity
     * and callback to setListener.
     */
    override fun showZenmeVia(activity: Activity?, o7AdsShowCallback: AdUnitsEventListener) {
        with(defaultZenmeVia.get()) {
            setListener(activity, o7AdsShowCallback)
        }
    }

    /**
     * Plain delegation to the current TalbeVio holder's isEnabled.
     */
    override fun isTalbeVioEnabled() = defaultTalbeVio.get().isEnabled

    /**
     * Same launch-and-show pattern as loadZenmeVia, applied to the TalbeVio holder.
     */
    override fun loadTalbeVio(activity: Activity?, o7AdsLoadCallback: AdUnitsLifecycleListener) {
        coroutineScope.launch {
            with(defaultTalbeVio.get()) {
                show(activity, o7AdsLoadCallback)
            }
        }
    }

    /**
     * Synchronous, like showZenmeVia.
     */
    override fun showTalbeVio(activity: Activity?, o7AdsShowCallback: AdUnitsEventListener) {
        with(defaultTalbeVio.get()) {
            setListener(activity, o7AdsShowCallback)
        }
    }

    /**
     * Returns the TalbeVio displayer's placementId as the icon path.
     */
    override fun getTalbeVioIconPath() = defaultTalbeVio.get().placementId

    /**
     * Wraps the container in AdLoadParams and calls load synchronously, so the container belongs
     * to this one request.
     */
    override fun startBanners(activity: Activity?, container: ViewGroup, o7AdsShowCallback: AdUnitsEventListener) {
        defaultBanner.get().load(AdLoadParams(container), activity, o7AdsShowCallback)
    }

    /**
     * Declared open without override, so it belongs to neither interface. Subclasses may replace
     * it.
     */
    open fun preloadBanners(activity: Activity?, o7AdsLoadCallback: AdUnitsLifecycleListener) {
        coroutineScope.launch {
            defaultBanner.get()
                .show(activity, o7AdsLoadCallback)
        }
    }

    /**
     * Only hides the default banner. The other banner holders have their own stop methods.
     */
    override fun stopBanners() {
        defaultBanner.get().hide()
    }

    // The banner displayer answers its max height, in px, under getFormat (50 dp by default).
    override fun bannerMaxHeight() = defaultBanner.get().getFormat()

    /**
     * Calls dispose, whereas stopBanners calls hide. Only the default banner is affected.
     */
    override fun bannerPositionChanged() {
        defaultBanner.get().dispose()
    }

    /**
     * Uses the ttftvBanner holder, which is separate from the default banner's.
     */
    override fun startTtftvBanners(activity: Activity?, container: ViewGroup,
                                   o7AdsShowCallback: AdUnitsEventListener) {
        ttftvBanner.get().load(AdLoadParams(container), activity, o7AdsShowCallback)
    }

    /**
     * Open and not an interface member. Same launch-and-show pattern on ttftvBanner.
     */
    open fun preloadTtftvBanners(activity: Activity?, o7AdsLoadCallback: AdUnitsLifecycleListener) {
        coroutineScope.launch {
            ttftvBanner.get()
                .show(activity, o7AdsLoadCallback)
        }
    }

    /**
     * Uses the adjustable holder, which is also reachable through the AdsProvider overload below.
     */
    override fun preloadAdjustableBanners(activity: Activity?, o7AdsLoadCallback: AdUnitsLifecycleListener) {
        coroutineScope.launch {
            adjustableBanner.get()
                .show(activity, o7AdsLoadCallback)
        }
    }

    /**
     * Synchronous load into the given container.
     */
    override fun startAdjustableBanners(activity: Activity?, container: ViewGroup,
                                        o7AdsShowCallback: AdUnitsEventListener) {
        adjustableBanner.get().load(AdLoadParams(container), activity, o7AdsShowCallback)
    }

    /**
     * Hides only the ttftvBanner displayer.
     */
    override fun stopTtftvBanners() {
        ttftvBanner.get().hide()
    }

    /**
     * Hides only the adjustable displayer.
     */
    override fun stopAdjustableBanners() {
        adjustableBanner.get().hide()
    }

    /**
     * The inline variant has its own holder and is reachable only through these three open
     * methods.
     */
    open fun startTtftvInlineBanners(activity: Activity?, container: ViewGroup,
                                     o7AdsShowCallback: AdUnitsEventListener) {
        ttftvInlineBanner.get().load(AdLoadParams(container), activity, o7AdsShowCallback)
    }

    /**
     * Same coroutine pattern as the other preloads.
     */
    open fun preloadTtftvInlineBanners(activity: Activity?,
                                       o7AdsLoadCallback: AdUnitsLifecycleListener) {
        coroutineScope.launch {
            ttftvInlineBanner.get()
                .show(activity, o7AdsLoadCallback)
        }
    }

    /**
     * Hides only the inline banner displayer.
     */
    open fun stopTtftvInlineBanners() {
        ttftvInlineBanner.get().hide()
    }

    /**
     * Launches show on the IxbeVan holder.
     */
    override fun loadIxbeVan(activity: Activity?, o7AdsLoadCallback: AdUnitsLifecycleListener) {
        coroutineScope.launch {
            with(defaultIxbeVan.get()) {
                show(activity, o7AdsLoadCallback)
            }
        }
    }

    /**
     * Unlike most show methods, this one passes a container, through showIn.
     */
    override fun showIxbeVan(activity: Activity?, container: ViewGroup,
                                 o7AdsShowCallback: AdUnitsEventListener) {
        with(defaultIxbeVan.get()) {
            showIn(activity, container, o7AdsShowCallback)
        }
    }

    /**
     * Closes by calling hide on the IxbeVan displayer.
     */
    override fun closeIxbeVan() {
        defaultIxbeVan.get().hide()
    }

    /**
     * Not wrapped in logCrutch, unlike showInterstitial.
     */
    override fun loadInterstitial(activity: Activity?, o7AdsLoadCallback: AdUnitsLifecycleListener) {
        coroutineScope.launch {
            defaultInterstitial.get()
                .show(activity, o7AdsLoadCallback)
        }
    }

    /**
     * Uses the separate ttftvInterstitial holder, so its state is independent of the default one.
     */
    override fun loadTtftvInterstitial(activity: Activity?, o7AdsLoadCallback: AdUnitsLifecycleListener) {
        coroutineScope.launch {
            ttftvInterstitial.get()
                .show(activity, o7AdsLoadCallback)
        }
    }

    /**
     * Runs inside logCrutch with the INTERSTITIAL marker, on the caller's thread.
     */
    override fun showInterstitial(activity: Activity?, o7AdsShowCallback: AdUnitsEventListener) {
        logCrutch(AdMarkerType.INTERSTITIAL.marker) {
            defaultInterstitial.get()
                .setListener(activity, o7AdsShowCallback)
        }
    }

    /**
     * Same as showInterstitial, but on the ttftv holder.
     */
    override fun showTtftvInterstitial(activity: Activity?, o7AdsShowCallback: AdUnitsEventListener) {
        logCrutch(AdMarkerType.INTERSTITIAL.marker) {
            ttftvInterstitial.get()
                .setListener(activity, o7AdsShowCallback)
        }
    }

    /**
     * ttftvMrec is the only MREC holder, so the load, show and close methods for MREC all act on
     * it.
     */
    override fun loadMrec(activity: Activity?, o7AdsLoadCallback: AdUnitsLifecycleListener) {
        coroutineScope.launch {
            ttftvMrec.get()
                .show(activity, o7AdsLoadCallback)
        }
    }

    /**
     * Wraps the container in AdLoadParams and calls load on the MREC displayer inside logCrutch.
     */
    override fun showMrec(activity: Activity?, container: ViewGroup, o7AdsShowCallback: AdUnitsEventListener) {
        logCrutch(AdMarkerType.MREC.marker) {
            ttftvMrec.get()
                .load(AdLoadParams(container), activity, o7AdsShowCallback)
        }
    }

    /**
     * Closes by calling close, not hide as the banner methods do.
     */
    override fun closeMrec() {
        logCrutch(AdMarkerType.MREC.marker) {
            ttftvMrec.get()
                .close()
        }
    }

    /**
     * Launches show on the rewarded holder.
     */
    override fun loadRewarded(activity: Activity?, o7AdsLoadCallback: AdUnitsLifecycleListener) {
        coroutineScope.launch {
            defaultRewarded.get()
                .show(activity, o7AdsLoadCallback)
        }
    }

    /**
     * Runs inside logCrutch with the REWARDED marker.
     */
    override fun showRewarded(activity: Activity?, o7AdsShowCallback: AdUnitsEventListener) {
        logCrutch(AdMarkerType.REWARDED.marker) {
            defaultRewarded.get()
                .setListener(activity, o7AdsShowCallback)
        }
    }

    /**
     * Launches show on the native holder.
     */
    override fun loadNative(activity: Activity?, o7AdsLoadCallback: AdUnitsLifecycleListener) {
        coroutineScope.launch {
            defaultNative.get()
                .show(activity, o7AdsLoadCallback)
        }
    }

    /**
     * Readiness is the displayer's isVisible value, read before the logger check.
     */
    open fun isNativeAdReady(): Boolean {
        val ready = defaultNative.get().isVisible
        Objects.requireNonNull(LoggerProvider.getLogger())
        return ready
    }

    /**
     * Passes the views map unchanged to attach.
     */
    override fun showNative(activity: Activity?, o7AdsShowCallback: AdUnitsEventListener,
                            adViews: Map<String, View>) {
        defaultNative.get()
            .attach(activity, o7AdsShowCallback, adViews)
    }

    /**
     * Open, with no AdsProvider counterpart. Calls dismiss on the native displayer.
     */
    open fun closeNative() {
        defaultNative.get()
            .dismiss()
    }

    /**
     * Launches show on the default splash holder.
     */
    override fun loadSplash(activity: Activity?, o7AdsLoadCallback: AdUnitsLifecycleListener) {
        coroutineScope.launch {
            defaultSplash.get()
                .show(activity, o7AdsLoadCallback)
        }
    }

    /**
     * The hot splash has its own holder and is reachable only through this open method and
     * showHotSplash.
     */
    open fun loadHotSplash(activity: Activity?, o7AdsLoadCallback: AdUnitsLifecycleListener) {
        coroutineScope.launch {
            hotSplash.get()
                .show(activity, o7AdsLoadCallback)
        }
    }

    /**
     * Runs inside logCrutch with the SPLASH marker.
     */
    override fun showSplash(activity: Activity?, o7AdsShowCallback: AdUnitsEventListener) {
        logCrutch(AdMarkerType.SPLASH.marker) {
            defaultSplash.get()
                .setListener(activity, o7AdsShowCallback)
        }
    }

    /**
     * Not wrapped in logCrutch, unlike showSplash.
     */
    open fun showHotSplash(activity: Activity?, o7AdsShowCallback: AdUnitsEventListener) {
        hotSplash.get()
            .setListener(activity, o7AdsShowCallback)
    }

    /**
     * The activity is ignored. Blocking is cleared before the resume event is posted, so anything
     * handling the event already sees the cap unblocked.
     */
    override fun onResume(activity: Activity?) {
        logCrutch {
            AdFrequencyCap.setBlocking(false)
            lifecycleObserver.post(AdUnitEvent.CLIENT_LIFECYCLE_RESUME)
            updateService.resume()
        }
    }

    /**
     * Mirrors onResume. Blocking is set before the pause event is posted, and then the update
     * service is paused.
     */
    override fun onPause(activity: Activity?) {
        logCrutch {
            AdFrequencyCap.setBlocking(true)
            lifecycleObserver.post(AdUnitEvent.CLIENT_LIFECYCLE_PAUSE)
            updateService.pause()
        }
    }

    // ads3.AdsProvider: the Felis ads API's calls (ads4), handed to the units above through
    // listener bridges.

    /** The settings the ads API started the inventory with; updateSettings changes them in place. */
    private var settings = AdsSettings()

    /**
     * The ads API starts its inventory with the app's settings (AdsImpl.initialize, when the engine's
     * ad binding is made), its provider factories among them; the other build's inventory (app/inventory/InventoryImpl) tells the engine
     * of the app's config at that point (its observer of the config's ads fires at once) through
     * appConfigUpdated, which starts the engine's config update when none was made yet.
     */
    override suspend fun init(context: Context, settings: AdsSettings) {
        // Kept so that updateSettings edits this object. Edits made before init went to the
        // default AdsSettings() and are discarded here.
        this.settings = settings
        // The app's own ad providers (the house interstitial) join the installers' in the ad
        // provider service, where the network source finds them.
        settings.adProviderProxyFactories?.forEach {
            // Each factory is wrapped with appServices before it is added. A null list skips this
            // step.
            appServices.adProviderService.addFactory(ads.adapters2.ProviderProxyFactory(it, appServices))
        }
        // Runs after the factories are added, so if it starts the update service, those providers
        // are already registered.
        appConfigUpdated()
    }

    /**
     * Applies the updater to the stored object in place and returns Unit.
     */
    override suspend fun updateSettings(updater: AdsSettings.() -> Unit) = settings.updater()

    /**
     * The cast widens the activity to Activity? so the AdAdapter2 overload is called. bridge wraps
     * the listener so its callbacks arrive under the AdsProvider names. Every forwarding override
     * below follows this pattern.
     */
    override fun startBanners(activity: Activity, container: ViewGroup, onBannerAdEventListener: AdUnitEventListener) =
        startBanners(activity as Activity?, container, onBannerAdEventListener.bridge())

    override fun preloadAdjustableBanners(activity: Activity, listener: AdUnitLoadListener) =
        preloadAdjustableBanners(activity as Activity?, listener.bridge())

    override fun startAdjustableBanners(activity: Activity, container: ViewGroup, listener: AdUnitEventListener) =
        startAdjustableBanners(activity as Activity?, container, listener.bridge())

    override fun loadInterstitial(activity: Activity, listener: AdUnitLoadListener) =
        loadInterstitial(activity as Activity?, listener.bridge())

    override fun showInterstitial(activity: Activity, listener: AdUnitEventListener) =
        showInterstitial(activity as Activity?, listener.bridge())

    override fun loadRewarded(activity: Activity, listener: AdUnitLoadListener) =
        loadRewarded(activity as Activity?, listener.bridge())

    override fun showRewarded(activity: Activity, listener: AdUnitEventListener) =
        showRewarded(activity as Activity?, listener.bridge())

    override fun loadZenmeVia(activity: Activity, listener: AdUnitLoadListener) =
        loadZenmeVia(activity as Activity?, listener.bridge())

    override fun showZenmeVia(activity: Activity, listener: AdUnitEventListener) =
        showZenmeVia(activity as Activity?, listener.bridge())

    override fun loadTalbeVio(activity: Activity, listener: AdUnitLoadListener) =
        loadTalbeVio(activity as Activity?, listener.bridge())

    override fun showTalbeVio(activity: Activity, listener: AdUnitEventListener) =
        showTalbeVio(activity as Activity?, listener.bridge())

    // The engine has no game-wall grid unit: a load ends failed, nothing shows and there are no icons.
    override fun loadIxbeNiaGrid(activity: Activity, listener: AdUnitLoadListener) =
        listener.onAdLoadFailed(AdUnits.DEFAULT_GAME_WALL_GRID)

    /**
     * Reports the failure synchronously, with an empty string and a null detail.
     */
    override fun showIxbeNiaGrid(activity: Activity, listener: AdUnitEventListener) =
        listener.onAdShowFailed(AdUnits.DEFAULT_GAME_WALL_GRID, "", null)

    /**
     * Always empty, since the grid has no units.
     */
    override fun getIxbeNiaGridIconData(): List<AdIconData> = emptyList()

    override fun loadMrec(activity: Activity, listener: AdUnitLoadListener) =
        loadMrec(activity as Activity?, listener.bridge())

    override fun showMrec(activity: Activity, container: ViewGroup, listener: AdUnitEventListener) =
        showMrec(activity as Activity?, container, listener.bridge())

    override fun loadIxbeVan(activity: Activity, listener: AdUnitLoadListener) =
        loadIxbeVan(activity as Activity?, listener.bridge())

    override fun showIxbeVan(activity: Activity, container: ViewGroup, listener: AdUnitEventListener) =
        showIxbeVan(activity as Activity?, container, listener.bridge())

    override fun loadSplash(activity: Activity, listener: AdUnitLoadListener) =
        loadSplash(activity as Activity?, listener.bridge())

    override fun showSplash(activity: Activity, listener: AdUnitEventListener) =
        showSplash(activity as Activity?, listener.bridge())

    override fun loadNative(activity: Activity, listener: AdUnitLoadListener) =
        loadNative(activity as Activity?, listener.bridge())

    override fun showNative(activity: Activity, listener: AdUnitEventListener, views: Map<String, View>) =
        showNative(activity as Activity?, listener.bridge(), views)

    // Nothing of the engine is bound to one activity's ad module.
    override fun destroy() {}

    /**
     * The context is ignored, and the result is the same list the property computes.
     */
    override fun getExternalDangerousPermissions(context: Context): List<String> = externalDangerousPermissions

    /**
     * Suspends nowhere; it only reads the holder.
     */
    override suspend fun talbeVioEnabled() = isTalbeVioEnabled()

    /**
     * Suspends nowhere; it only reads the property.
     */
    override suspend fun zenmeViaEnabled() = isZenmeViaEnabled

    // The inventory config's units carry no first-session flag in this build.
    override suspend fun isLoadOnFirstSession() = false

    /** A unit's load end: ready is a load, closed a failed one. */
    private fun AdUnitLoadListener.bridge() = object : AdUnitsLifecycleListener {
        override fun onAdReady(adUnits: AdUnits) = this@bridge.onAdLoaded(adUnits)
        override fun onAdClosed(adUnits: AdUnits) = this@bridge.onAdLoadFailed(adUnits)
    }

    /** A unit's show events under the Felis ads API's names. */
    private fun AdUnitEventListener.bridge() = object : AdUnitsEventListener {
        // Null strings become "" via orEmpty, because the AdsProvider listener takes non-null
        // strings.
        override fun onAdLoaded(adUnits: AdUnits?, str: String?) = this@bridge.onAdCompleted(adUnits, str.orEmpty())
        // A failed unit is reported as dismissed, with the no-fill flag passed through.
        override fun onAdFailed(adUnits: AdUnits?, placement: String?, isNoFill: Boolean) =
            this@bridge.onAdDismissed(adUnits, placement.orEmpty(), isNoFill)
        // The shown event is reported as requested.
        override fun onAdShown(adUnits: AdUnits?) = this@bridge.onAdRequested(adUnits)
        // Only the first string is made non-null. The second is passed through and may be null.
        override fun onAdError(adUnits: AdUnits?, str: String?, str2: String?) = this@bridge.onAdShowFailed(adUnits, str.orEmpty(), str2)
        // The data map is copied into a new mutable map with toMutableMap, so the receiver does
        // not share the original.
        override fun onAdData(adUnits: AdUnits?, placement: String?, data: Map<String, String>) =
            this@bridge.onAdShown(adUnits, placement.orEmpty(), data.toMutableMap())
        // Same callback name on both sides, with the placement defaulted to "".
        override fun onAdClicked(adUnits: AdUnits?, s: String?) = this@bridge.onAdClicked(adUnits, s.orEmpty())
    }

    // Lets every ad provider module registered with the service loader hook into the app services.
    internal fun loadNavidadAdProviders(appServices: AppServices) {
        // The iterator instantiates each registered ServiceInstaller on next(). If a provider
        // fails to load, ServiceConfigurationError propagates and ends the loop, and the error
        // escapes init.
        val iterator = ServiceLoader.load(ServiceInstaller::class.java, ServiceInstaller::class.java.classLoader)
            .iterator()
        while (iterator.hasNext()) {
            // Installers register in the order the service loader yields them.
            iterator.next().register(appServices)
        }
    }

    // Runs the given block between two log points.
    private inline fun <R> logCrutch(marker: Marker = AdMarkerType.COMMON.marker, function: () -> R) =
        with(LoggerProvider.getLogger()) { Objects.requireNonNull(this) }
            .let {
                // The block's result is kept by also and returned, so logCrutch evaluates to the
                // block's value. If the block throws, the second logger check is skipped.
                function().also {
                    with(LoggerProvider.getLogger()) {
                        Objects.requireNonNull(this)
                    }
                }
            }

    /**
     * Assigned in init with this adapter as its source, before AdsHost.getInstance receives it.
     */
    lateinit var propertyChangeSupport: PropertyChangeSupport

    /**
     * These service fields are not set anywhere in the shown code. Reading any of them before it
     * is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var appServices: AppServices
    lateinit var persistenceService: InventoryConfigSource
    lateinit var updateService: NetworkUpdateService
    lateinit var taskExecutorService: TaskExecutor
    /**
     * Receives CLIENT_LIFECYCLE_RESUME and CLIENT_LIFECYCLE_PAUSE from onResume and onPause.
     */
    lateinit var lifecycleObserver: AdUnitEventBus

    /**
     * Each Lazy holder is read with get() on every call, so each ad method acts on whatever
     * displayer it holds at that moment.
     */
    lateinit var externalTracker: Lazy<AdLauncher>

    /**
     * The four banner holders share one type, but each trio of start, preload and stop methods
     * uses its own holder. bannerMaxHeight and bannerPositionChanged use only defaultBanner.
     */
    lateinit var defaultBanner: Lazy<ActivityAdDisplayer>
    lateinit var ttftvBanner: Lazy<ActivityAdDisplayer>
    lateinit var ttftvInlineBanner: Lazy<ActivityAdDisplayer>
    lateinit var adjustableBanner: Lazy<ActivityAdDisplayer>

    /**
     * Its placementId is returned as the TalbeVio icon path.
     */
    lateinit var defaultTalbeVio: Lazy<NamedAdDisplayer>
    lateinit var defaultZenmeVia: Lazy<AdDisplayer>
    lateinit var defaultIxbeVan: Lazy<ViewAdDisplayer>

    /**
     * The default and ttftv interstitials are separate holders with separate load and show
     * methods.
     */
    lateinit var defaultInterstitial: Lazy<FullscreenAdDisplayer>
    lateinit var ttftvInterstitial: Lazy<FullscreenAdDisplayer>

    lateinit var defaultRewarded: Lazy<ListenableAdDisplayer>

    /**
     * The only holder whose displayer takes a map of named views.
     */
    lateinit var defaultNative: Lazy<AttachableAdDisplayer>
    /**
     * The default and hot splash each have a holder, and only the default one is reachable through
     * AdsProvider.
     */
    lateinit var defaultSplash: Lazy<CallbackAdDisplayer>
    lateinit var hotSplash: Lazy<CallbackAdDisplayer>

    /**
     * The only MREC holder.
     */
    lateinit var ttftvMrec: Lazy<LoadableAdDisplayer>
}
