package app.compliance.di

import android.content.Context
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import compliance.persistence.JsonParser
import compliance.prefs.PreferenceMigrator
import compliance.prefs.PreferenceMigratorFactory
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * Provides instances of SharedPreferencesDataProvider,
 * which handles data persistence and retrieval.
 */
internal class SharedPreferencesStoreProvider(
    private val contextProvider: ComplianceComponent.ContextProvider,
    private val jsonParserProvider: Provider<JsonParser>,
    private val scopeProvider: Provider<CoroutineScope>,
    private val storageDispatcherProvider: dagger.internal.Provider<CoroutineDispatcher>,
) : Factory<SharedPreferencesDataProvider> {
    /**
     * Retrieves a `SharedPreferencesDataProvider` instance.
     *
     * This function constructs and returns an instance of `SharedPreferencesDataProvider`,
     * which facilitates access to SharedPreferences with support for JSON parsing and migration.
     *
     * @return A `SharedPreferencesDataProvider` instance configured with necessary dependencies.
     */
    override fun get(): SharedPreferencesDataProvider =
        SharedPreferencesDataProvider(
            contextProvider.get() as Context,
            PreferenceMigratorFactory.InstanceHolder.INSTANCE.get() as PreferenceMigrator,
            jsonParserProvider.get(),
            scopeProvider.get(),
            storageDispatcherProvider.get(),
        )
}
