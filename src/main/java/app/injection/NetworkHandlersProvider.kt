package app.injection

import android.content.Context
import app.injection.providers.AnalyticsObbeTor
import app.injection.providers.ContentResolverObbeTor
import app.injection.providers.IntentObbeTor
import app.injection.providers.RequestActivitiesHandler
import app.injection.providers.ObbeTor
import app.lifecycle.LifecycleProvider
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.talkingtomtimerush.R
import engine.Analytics
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Builds the ordered UID provider array; a boolean resource decides whether IntentObbeTor is
 * included.
 */
class NetworkHandlersProvider(
    val applicationStateProvider: javax.inject.Provider<LifecycleProvider>,
    val contextProvider: javax.inject.Provider<Context>,
    val installedAppsProviderProvider: javax.inject.Provider<InstalledAppsProvider>,
    val requestActivitiesHandlerProvider: javax.inject.Provider<RequestActivitiesHandler>,
    val analyticsProvider: javax.inject.Provider<Analytics>,
    val defaultDispatcherProvider: javax.inject.Provider<CoroutineDispatcher>,
    val mainDispatcherProvider: javax.inject.Provider<CoroutineDispatcher>,
    val storageDispatcherProvider: javax.inject.Provider<CoroutineDispatcher>,
) : dagger.internal.Factory<Array<ObbeTor>> {

    override fun get(): Array<ObbeTor> {
        // All dependencies are resolved up front, even those that only the else branch uses.
        val applicationState = applicationStateProvider.get()
        val context = contextProvider.get()
        val installedAppsProvider = installedAppsProviderProvider.get()
        val requestActivitiesHandler = requestActivitiesHandlerProvider.get()
        val analytics = analyticsProvider.get()
        val defaultDispatcher = defaultDispatcherProvider.get()
        val mainDispatcher = mainDispatcherProvider.get()
        val storageDispatcher = storageDispatcherProvider.get()
        // When felis_skip_legacy_uid_providers is true, only the content resolver and analytics
        // providers are built.
        return if (context.resources.getBoolean(R.bool.felis_skip_legacy_uid_providers)) {
            arrayOf(
                ContentResolverObbeTor(
                    ctx = context,
                    ip = installedAppsProvider,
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
                    ctx = context,
                    ip = installedAppsProvider,
                    analytics = analytics,
                    dispatcher = defaultDispatcher,
                ),
                IntentObbeTor(
                    applicationState = applicationState,
                    ctx = context,
                    requestActivitiesHandler = requestActivitiesHandler,
                    ip = installedAppsProvider,
                    analytics = analytics,
                    mainDispatcher = mainDispatcher,
                    storageDispatcher = storageDispatcher,
                ),
                AnalyticsObbeTor(analytics),
            )
        }
    }
}
