/*
 * Dagger factory that resolves every injected dependency and returns an ordered array of ObbeTor
 * UID providers, always starting with InstalledAppsObbeTor and ending with GeneratedObbeTor.
 * InstalledAppsObbeTor gets the context, installed-apps provider, analytics and default
 * dispatcher, while GeneratedObbeTor needs only analytics. The lifecycle registry, activity-result
 * router and the main and storage dispatchers feed only LegacyObbeTor. Each get call builds fresh
 * provider instances.
 */
package app.service

import android.content.Context
import advertising.info.InstalledAppsProviderFactory
import app.factory.Analytics
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.talkingtomtimerush.R
import kotlinx.coroutines.CoroutineDispatcher
import obbetor.GeneratedObbeTor
import obbetor.InstalledAppsObbeTor
import obbetor.LegacyObbeTor
import obbetor.ObbeTor
import lifecycle2.LifecycleRegistry
import obbetor.ActivityResultRouter

/**
 * Builds the ordered set of UID providers. The resource flag decides whether LegacyObbeTor
 * takes part.
 */
class ActivityDataProviders(
    private val applicationStateProvider: javax.inject.Provider<LifecycleRegistry>,
    private val contextProvider: dagger.internal.InstanceFactory<*>,
    private val installedAppsProvider: InstalledAppsProviderFactory,
    private val requestActivitiesHandlerProvider: javax.inject.Provider<ActivityResultRouter>,
    private val analyticsProvider: javax.inject.Provider<*>,
    private val defaultDispatcherProvider: javax.inject.Provider<CoroutineDispatcher>,
    private val mainDispatcherProvider: javax.inject.Provider<CoroutineDispatcher>,
    private val storageDispatcherProvider: javax.inject.Provider<CoroutineDispatcher>
) : dagger.internal.Factory<Array<ObbeTor>> {

    /**
     * All eight providers are resolved before the flag is read, so their get calls run even when
     * the legacy entry is skipped.
     */
    override fun get(): Array<ObbeTor> {
        val applicationState = applicationStateProvider.get()
        // The context, installed-apps and analytics factories are untyped, so their results are
        // cast; a value of the wrong type throws ClassCastException here.
        val context = contextProvider.get() as Context
        val installedApps = installedAppsProvider.get() as InstalledAppsProvider
        val requestActivitiesHandler = requestActivitiesHandlerProvider.get()
        val analytics = analyticsProvider.get() as Analytics
        val defaultDispatcher = defaultDispatcherProvider.get()
        val mainDispatcher = mainDispatcherProvider.get()
        val storageDispatcher = storageDispatcherProvider.get()
        // True yields a two-element array, for example [InstalledAppsObbeTor, GeneratedObbeTor];
        // false yields three elements.
        return if (context.resources.getBoolean(R.bool.felis_skip_legacy_uid_providers)) {
            arrayOf(
                InstalledAppsObbeTor(
                    context,
                    installedApps,
                    analytics,
                    defaultDispatcher
                ),
                GeneratedObbeTor(analytics)
            )
        } else {
            // Same order, with the legacy provider inserted between the other two;
            // GeneratedObbeTor stays last in both branches.
            arrayOf(
                InstalledAppsObbeTor(context, installedApps, analytics, defaultDispatcher),
                LegacyObbeTor(
                    applicationState,
                    context,
                    requestActivitiesHandler,
                    installedApps,
                    analytics,
                    mainDispatcher,
                    storageDispatcher
                ),
                GeneratedObbeTor(analytics)
            )
        }
    }
}
