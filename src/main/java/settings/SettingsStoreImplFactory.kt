package settings

import android.content.SharedPreferences
import dagger.internal.Factory
import javax.inject.Provider

/** Hands on the graph's preferences as the settings store. */
class SettingsStoreImplFactory(
    private val preferencesProvider: Provider<out SharedPreferences>,
) : Factory<SharedPreferences> {

    override fun get(): SharedPreferences = preferencesProvider.get()
}
