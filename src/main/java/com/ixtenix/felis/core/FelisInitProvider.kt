/*
 * Starts the app's dependency graph from a content provider's onCreate, which runs before the
 * Application's onCreate. onCreate first builds or reuses the singleton AppComponent, then
 * initDependencies takes services from it in a fixed order. That order is performance timing and
 * remote config, then consent and crash wiring, then session and lifecycle callbacks, and last the
 * observers attached to the config state. Breadcrumbs mark the start and end, so a startup crash
 * shows whether the work finished. The provider serves no data: its query and mutation methods
 * return null or zero.
 */
package com.ixtenix.felis.core

import app.AppComponent
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import modules.CoreModule
import com.ixtenix.felis.core.session.ActivityLifecycleTracker
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.talkingtomtimerush.R
import app.query.di.component
import app.query.di.InitLogMarkers.initMarker
import dagger.internal.DoubleCheck
import app.init.LoggerHolder.logger
import app.appstate.AdEvents2 as SessionStore
import app.util2.PlaylistModel
import config.observer.ConfigStateObserver
import rh.AdErrorMapper
import rh.PlayerHolder
import tg.ConfigListener

/**
 * A ContentProvider that initializes the application before any activity or service (except ContentProvider).
 *
 * This provider is always guaranteed to be executed on the app's main thread.
 */
class FelisInitProvider : ContentProvider() {
    /**
     * Returning true reports a successful load, and a null context throws instead, so startup
     * stops rather than running without a graph.
     */
    override fun onCreate(): Boolean {
        FelisErrorReporting.reportBreadcrumb(initMarker.name, "start")
        val c = context ?: throw IllegalStateException("context is null")

        // The component must exist before initDependencies, because that function takes every
        // service from it.
        val appComponent = initComponent(c)
        initDependencies(c, appComponent)

        FelisErrorReporting.reportBreadcrumb(initMarker.name, "end")
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0

    companion object
}

/**
 * A repeated call reuses the existing AppComponent, so the graph is built at most once per
 * process.
 */
private fun initComponent(c: Context): AppComponent {
    // Logger is read only for the side effect of setting up its holder before the component is
    // built.
    logger

    if (AppComponent.instance == null) {
        val application = c.applicationContext as Application
        AppComponent.instance = AppComponent(CoreModule(), c, application)
    }
    // The same instance is also stored in component, so code that reads that holder sees this
    // graph.
    component = AppComponent.get()

    return AppComponent.get()
}

private fun initDependencies(context: Context, appComponent: AppComponent) {
    // The "AppLoading" timer starts before any other dependency is touched, so the measurement
    // covers all of them.
    appComponent.getPerformanceTracker().start("AppLoading")

    val componentImpl = appComponent
    componentImpl.remoteConfigRepository.get().initialize()

    val collectorObserver = componentImpl.consentStatusProvider.get()
    val probe = componentImpl.crashLogger.get()
    collectorObserver.register(probe, componentImpl.externalTrackers.get())

    // The state is set to APP_LOADING before the advertising id refresh and the lifecycle
    // callbacks are registered.
    componentImpl.userIdCache.get().setCurrentState(SessionStore.AdEventType.APP_LOADING)
    componentImpl.analyticsSender
        .get()
        .refreshAdvertisingId()

    val application = componentImpl.application
    componentImpl.localStorage.get().registerActivityCallbacks(application)

    val sessionIdProvider = componentImpl.sessionIdProviderE0.get()
    application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker(sessionIdProvider))
    // The heartbeat listens for new sessions and uid changes from here on; it sends only once the
    // start flow has enabled it.
    componentImpl.analyticsSenderM0.get().start()

    val config = appComponent.getConfig()

    // observeForever keeps each observer for the life of the process and delivers the current
    // config state at once if one is already set.
    config.getConfigState()
        .observeForever(
            ConfigListener(
                componentImpl.adPlacementProvider.get(),
                componentImpl.config.get(),
                componentImpl.compliance.get(),
                componentImpl.mainScope()
            )
        )
    // The DoubleCheck providers give the observer memoized access, so the server time and token
    // providers are built only when first requested.
    config.getConfigState()
        .observeForever(
            ConfigStateObserver(
                componentImpl.config.get(),
                componentImpl.appSettings.get(),
                componentImpl.appStateProvider.get(),
                componentImpl.connectivityObserver.get(),
                DoubleCheck.provider(componentImpl.serverTimeProviderC0),
                DoubleCheck.provider(componentImpl.fcmTokenProvider)
            )
        )
    config.getConfigState()
        .observeForever(
            AdErrorMapper(
                componentImpl.appSettings.get(),
                componentImpl.config.get(),
                DoubleCheck.lazy(componentImpl.lifecycleProvider)
            )
        )

    // The recovery logger observes config only when PlaylistModel.isSupported returns false.
    if (!PlaylistModel.isSupported(context)) {
        config.getConfigState()
            .observeForever(componentImpl.recoveryLoggerManager.get())
    }

    // The result is discarded, so this get only forces the instance to be created during startup.
    componentImpl.accessibilityProvider.get()
    // PlayerHolder follows the app-wide lifecycle rather than that of a single activity.
    appComponent.appLifecycle().lifecycle.addObserver(PlayerHolder(componentImpl.appSettings.get()))

    // Tencent builds must keep the trusted Application class
    if (application.getString(R.string.felis_config_rest_id) == "tencent") {
        // check throws IllegalStateException naming the current class when isTrustedKey rejects
        // it, which stops startup.
        check(PlaylistModel.isTrustedKey(application.javaClass.name)) { "Application class name has changed: '${application.javaClass.name}'" }
    }
}
