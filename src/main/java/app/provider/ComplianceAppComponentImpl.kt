/*
 * Wires the compliance service's object graph by hand over the hub's dispatchers, data store,
 * config, preferences, network client and environment info. Each long-lived piece is a Provider
 * made by single, so it is built on its first get and reused after that. The provider lambdas read
 * the other provider fields only when they first run, not when the property is initialized. The
 * store, preferences provider and serializer feed the checker, the subject provider, the collector
 * controller and the three state update steps. Renderers are the only objects built anew on each
 * call.
 */
package app.provider

import android.content.Context
import app.ServiceLocator
import app.compliance.ComplianceStorageProvider
import app.compliance.factory.ConsentManagerFactory
import app.compliance.factory.ConsentStoreFactory
import app.compliance.factory.ContextConsentFactory
import app.compliance.factory.ProfileFactory
import app.compliance.factory.StateUpdater
import app.compliance4.ComplianceSessionFactory
import app.compliance4.ComplianceCheckerProvider
import app.compliance5.ComplianceSubjectProvider
import app.compliance5.DependencyFactory
import app.consent.CollectionListener
import app.consent.ConsentModuleFactory
import app.consent.PreferenceCollectorCallback
import app.consent.PreferenceCollectorController
import app.data.ComplianceStore
import app.data.ComplianceModuleFactory
import app.data.JsonSerializer
import app.data.MoshiJsonSerializer
import app.ixbenia.factory.ComplianceWebHostImpl
import app.ixbenia.factory.RendererController
import app.ixbenia.factory.WebRenderer
import app.networking.NetworkingServiceAdapter
import com.ixtenix.compliance.api.service.networking.NetworkingService
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import compliance.state.UpdateStateListener
import countrymanager.CountryManagerImpl
import countrymanager.CountryManagerRepository
import dagger.internal.DoubleCheck
import data.DataProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import modules.NetworkingApiFactory
import network.NetworkingServiceFactory
import javax.inject.Provider

/**
 * The compliance graph over the app graph's hub ([felisCoreComponent]): one store, preferences
 * provider, checker provider and collector controller a process, the callbacks going to the
 * compliance service that built it.
 */
class ComplianceAppComponentImpl(
    private val context: Context,
    val felisCoreComponent: ServiceLocator,
    val updateStateListener: UpdateStateListener,
    val collectionListener: CollectionListener,
    val preferenceSettingsListener: PreferenceCollectorCallback,
) : ComplianceAppComponent {

    /**
     * Backs the Provider with a Kotlin lazy delegate, which is synchronized by default: the first
     * get runs create once, and every later get from any thread returns that same value. Each call
     * of single keeps its own cache.
     */
    private fun <T> single(create: () -> T): Provider<T> {
        val value by lazy(create)
        return Provider { value }
    }

    /** On the main dispatcher: the service's callbacks assert the main thread. */
    val scopeProvider: Provider<CoroutineScope> = single { CoroutineScope(SupervisorJob() + felisCoreComponent.getMainDispatcher()) }

    /**
     * Moshi with the reflective Kotlin adapter factory sits behind DoubleCheck.lazy, so it is
     * built at most once, when the serializer first asks for it.
     */
    val jsonSerializerProvider: Provider<JsonSerializer> =
        single { MoshiJsonSerializer(DoubleCheck.lazy(Provider { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() })) }

    /** With the user's country over the hub's remote config and preferences, which the state update sends. */
    val sharedPreferenceDataProviderProvider: Provider<SharedPreferencesDataProvider> = single {
        // The hub's shared preferences are behind DoubleCheck.lazy, so they are fetched only when
        // the country repository first needs them.
        SharedPreferencesDataProvider(
            context,
            CountryManagerImpl(
                felisCoreComponent.getDataStore(), felisCoreComponent.getConfig(),
                CountryManagerRepository(felisCoreComponent.getIoDispatcher(), DoubleCheck.lazy(Provider { felisCoreComponent.getSharedPreferences() })),
            ),
        )
    }

    val complianceStoreProvider: Provider<ComplianceStore> =
        single {
            // Each get of the inner Provider makes a new DataProvider over filesDir, but single
            // runs this factory's get only once.
            ComplianceModuleFactory(
                Provider { DataProvider(context.filesDir) }, sharedPreferenceDataProviderProvider, jsonSerializerProvider, scopeProvider,
                Provider { felisCoreComponent.getDefaultDispatcher() },
            ).get()
        }

    /**
     * Plain Providers, not single: each get asks the hub again, so whatever the hub returns at
     * that moment is used.
     */
    private val environmentInfoProvider = Provider { felisCoreComponent.getEnvironmentInfo() }
    private val analyticsProvider = Provider { felisCoreComponent.getDataStore() }
    /**
     * One shared holder instance, handed to both the checker and the collector controller.
     */
    private val evaluatorFactoryProvider = ComponentProvider.SingletonHolder.INSTANCE

    val checkerFactoryProvider: Provider<ComplianceCheckerProvider> = single {
        // Builds the checker provider over environment info, the shared store and preferences, and
        // the evaluator factory.
        ComplianceSessionFactory(
            environmentInfoProvider, complianceStoreProvider, sharedPreferenceDataProviderProvider, evaluatorFactoryProvider, Provider { context }
        ).get()
    }

    val preferencesProvider: Provider<ComplianceSubjectProvider> = single {
        // The first get here also builds the checker chain through checkerFactoryProvider, if it
        // was not built before.
        DependencyFactory(ComplianceStorageProvider(sharedPreferenceDataProviderProvider), complianceStoreProvider, checkerFactoryProvider).get()
    }

    private val preferenceCollectorController = single {
        // The controller reports to the collection and preference-settings listeners given to this
        // component, and runs on the main-dispatcher scope.
        ConsentModuleFactory(
            sharedPreferenceDataProviderProvider, analyticsProvider, complianceStoreProvider, Provider { collectionListener },
            Provider { preferenceSettingsListener }, evaluatorFactoryProvider, jsonSerializerProvider, environmentInfoProvider, scopeProvider,
        ).get()
    }

    /** The compliance backend, over the app graph's HTTP client. */
    private val networkingService: Provider<NetworkingService> = single {
        // One backend client, built over the hub's network client, common query params and I/O
        // dispatcher, and shared by all three state update steps.
        NetworkingServiceAdapter(
            NetworkingServiceFactory(
                NetworkingApiFactory { felisCoreComponent.getNetworkClient() }, Provider { felisCoreComponent.getCommonQueryParams() }, Provider { felisCoreComponent.getIoDispatcher() },
            ).get()
        )
    }

    /**
     * The steps of a compliance state update: the module config, then the collectors' web app
     * bundle and the global vendor list (stored on the I/O dispatcher).
     */
    val firstStateUpdateStepProvider: Provider<StateUpdater> = single {
        // Only this step also receives the collector controller's provider and the profile
        // singleton.
        ConsentManagerFactory(
            analyticsProvider, jsonSerializerProvider, networkingService, sharedPreferenceDataProviderProvider,
            complianceStoreProvider, ProfileFactory.InstanceHolder.INSTANCE, preferenceCollectorController,
        ).get()
    }

    val secondStateUpdateStepProvider: Provider<StateUpdater> = single {
        ConsentStoreFactory(
            analyticsProvider, jsonSerializerProvider, networkingService, sharedPreferenceDataProviderProvider, complianceStoreProvider, environmentInfoProvider,
        ).get()
    }

    val thirdStateUpdateStepProvider: Provider<StateUpdater> = single {
        // This step gets the I/O dispatcher directly, along with the context.
        ContextConsentFactory(
            analyticsProvider, Provider { context }, networkingService, sharedPreferenceDataProviderProvider, complianceStoreProvider,
            jsonSerializerProvider, Provider { felisCoreComponent.getIoDispatcher() },
        ).get()
    }

    /**
     * Returns the single controller, building it on the first call.
     */
    fun preferenceCollectorController(): PreferenceCollectorController = preferenceCollectorController.get()

    /**
     * Each call builds a new renderer and web host and reads the environment info and main
     * dispatcher at that moment. Only the serializer is shared.
     */
    override fun provideRendererController(): RendererController =
        WebRenderer(ComplianceWebHostImpl(felisCoreComponent.getEnvironmentInfo(), felisCoreComponent.getMainDispatcher()), jsonSerializerProvider.get())
}
