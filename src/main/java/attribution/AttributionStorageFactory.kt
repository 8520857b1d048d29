/*
 * Builds the country-override store from a storage dispatcher and the shared preferences.
 */
package attribution

import android.content.SharedPreferences
import dagger.internal.DoubleCheck
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher

/**
 * DoubleCheck.lazy calls the preferences provider at most once per storage and keeps that value.
 */
class AttributionStorageFactory(
    private val sharedPreferencesProvider: Provider<SharedPreferences>,
    private val storageDispatcherProvider: Provider<CoroutineDispatcher>,
) : Factory<AttributionStorage> {
    // The preferences are opened on first use.
    override fun get(): AttributionStorage =
        AttributionStorage(storageDispatcherProvider.get(), DoubleCheck.lazy(sharedPreferencesProvider))
}
