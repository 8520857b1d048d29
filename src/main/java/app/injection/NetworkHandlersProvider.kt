/*
 * Assembles the array of ObbeTor instances, choosing one of two fixed layouts from a boolean
 * resource read through the injected Context. Both layouts start with a ContentResolverObbeTor on
 * the default dispatcher and end with an AnalyticsObbeTor. Only the longer layout inserts
 * IntentObbeTor, which also needs the lifecycle provider, the RequestActivitiesHandler and the
 * main and storage dispatchers. Each get call builds new instances.
 */
package app.injection

import android.content.Context
import obbetor.GeneratedObbeTor as AnalyticsObbeTor
import app.injection.providers.ContentResolverObbeTor
import app.injection.providers.IntentObbeTor
import obbetor.ActivityResultRouter as RequestActivitiesHandler
import obbetor.ObbeTor
import app.lifecycle.LifecycleProvider
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.talkingtomtimerush.R
import app.factory.Analytics
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Builds the ordered UID provider array; a boolean resource decides whether IntentObbeTor is
 * included.
 */
class NetworkHandlersProvider(
    val applicationStateProvider: javax.inject.Provider<out LifecycleProvider>,
    val contextProvider: javax.inject.Provider<out Context>,
    val installedAppsProviderProvider: javax.inject.Provider<out InstalledAppsProvider>,
    val requestActivitiesHandlerProvider: javax.inject.Provider<out RequestActivitiesHandler>,
    val analyticsProvider: javax.inject.Provider<out Analytics>,
    val defaultDispatcherProvider: javax.inject.Provider<out CoroutineDispatcher>,
    val mainDispatcherProvider: javax.inject.Provider<out CoroutineDispatcher>,
    val storageDispatcherProvider: javax.inject.Provider<out CoroutineDispatcher>,
) : dagger.internal.Factory<Array<ObbeTor>> {

    /**
     * All eight providers are resolved before the branch, so the lifecycle provider, the handler
     * and the main and storage dispatchers are fetched even when the two-element layout leaves
     * them unused.
     */
    override fun get(): Array<ObbeTor> {
        val applicationState = applicationStateProvider.get()
        val context = contextProvider.get()
        val installedAppsProvider = installedAppsProviderProvider.get()
        val requestActivitiesHandler = requestActivitiesHandlerProvider.get()
        val analytics = analyticsProvider.get()
        val defaultDispatcher = defaultDispatcherProvider.get()
        val mainDispatcher = mainDispatcherProvider.get()
        val storageDispatcher = storageDispatcherProvider.get()
        // The resource is read on every call; true yields two elements (content resolver,
        // analytics), false yields three.
        return if (context.resources.getBoolean(R.bool.felis_skip_legacy_uid_providers)) {
            // The ContentResolverObbeTor gets the same four arguments in both branches, so the
            // layouts differ only in the middle element.
            arrayOf(
                ContentResolverObbeTor(
                    context = context,
                    installedAppsProvider = installedAppsProvider,
                    analytics = analytics,
                    dispatcher = defaultDispatcher,
                ),
                AnalyticsObbeTor(analytics),
            )
        } else {
            // Order is content resolver, intent, then analytics; AnalyticsObbeTor stays last
            // in both branches. The intent provider alone gets the main and storage dispatchers.
            arrayOf(
                ContentResolverObbeTor(
                    context = context,
                    installedAppsProvider = installedAppsProvider,
                    analytics = analytics,
                    dispatcher = defaultDispatcher,
                ),
                IntentObbeTor(
                    applicationState = applicationState,
                    context = context,
                    requestActivitiesHandler = requestActivitiesHandler,
                    installedAppsProvider = installedAppsProvider,
                    analytics = analytics,
                    mainDispatcher = mainDispatcher,
                    storageDispatcher = storageDispatcher,
                ),
                AnalyticsObbeTor(analytics),
            )
        }
    }
}
