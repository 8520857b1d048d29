package app.provider

import android.content.Context
import app.ServiceLocator
import app.compliance.UserProfileImpl
import app.compliance.factory.StateUpdater
import app.compliance4.ComplianceCheckerFactory
import app.compliance4.ComplianceCheckerProvider
import app.compliance5.ComplianceSubjectProvider
import app.consent.CollectionListener
import app.consent.PreferenceCollectorCallback
import app.consent.PreferenceCollectorController
import app.data.ComplianceStore
import app.data.ComplianceStoreImpl
import app.data.JsonSerializer
import app.data.MoshiJsonSerializer
import app.ixbenia.factory.ComplianceWebHostImpl
import app.ixbenia.factory.RendererController
import app.ixbenia.factory.WebRenderer
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import compliance.state.UpdateStateListener
import dagger.internal.DoubleCheck
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import java.io.File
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

    private fun <T> single(create: () -> T): Provider<T> {
        val value by lazy(create)
        return Provider { value }
    }

    /** On the main dispatcher: the service's callbacks assert the main thread. */
    val scopeProvider: Provider<CoroutineScope> = single { CoroutineScope(SupervisorJob() + felisCoreComponent.getMainDispatcher()) }

    val jsonSerializerProvider: Provider<JsonSerializer> =
        single { MoshiJsonSerializer(DoubleCheck.lazy(Provider { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() })) }

    val sharedPreferenceDataProviderProvider: Provider<SharedPreferencesDataProvider> = single { SharedPreferencesDataProvider(context) }

    val complianceStoreProvider: Provider<ComplianceStore> =
        single { ComplianceStoreImpl(File(context.filesDir, "complianceModuleJson.data"), jsonSerializerProvider.get()) }

    private val evaluatorFactory = EvaluatorFactory()

    val checkerFactoryProvider: Provider<ComplianceCheckerProvider> = single {
        ComplianceCheckerFactory(
            felisCoreComponent.getEnvironmentInfo(), complianceStoreProvider.get(), sharedPreferenceDataProviderProvider.get(), evaluatorFactory, context
        )
    }

    val preferencesProvider: Provider<ComplianceSubjectProvider> = single {
        ComplianceSubjectProvider(UserProfileImpl(sharedPreferenceDataProviderProvider.get()), complianceStoreProvider.get(), checkerFactoryProvider.get())
    }

    /** The steps of a compliance state update. */
    val stateUpdateStepProviders: List<Provider<StateUpdater>> = emptyList()

    private val preferenceCollectorController = single {
        PreferenceCollectorController(
            sharedPreferenceDataProviderProvider.get(),
            felisCoreComponent.getDataStore(),
            complianceStoreProvider.get(),
            collectionListener,
            preferenceSettingsListener,
            evaluatorFactory,
            jsonSerializerProvider.get(),
            felisCoreComponent.getEnvironmentInfo(),
            scopeProvider.get(),
        )
    }

    fun preferenceCollectorController(): PreferenceCollectorController = preferenceCollectorController.get()

    override fun provideRendererController(): RendererController =
        WebRenderer(ComplianceWebHostImpl(felisCoreComponent.getEnvironmentInfo(), felisCoreComponent.getMainDispatcher()), jsonSerializerProvider.get())
}
