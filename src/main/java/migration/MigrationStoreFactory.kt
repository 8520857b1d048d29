package migration

import android.content.SharedPreferences
import app.factory.Analytics
import dagger.internal.Factory
import javax.inject.Provider
import obbetor.PreferencesObbeTor

/** Builds a new PreferencesObbeTor on every get(); the preferences are read through their provider. */
class MigrationStoreFactory(
    private val preferencesProvider: Provider<SharedPreferences>,
    private val analyticsProvider: Provider<out Analytics>,
) : Factory<PreferencesObbeTor> {

    override fun get(): PreferencesObbeTor = PreferencesObbeTor(preferencesProvider, analyticsProvider.get())
}
