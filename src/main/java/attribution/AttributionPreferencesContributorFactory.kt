package attribution

import countrymanager.CountryOverrideMigration
import prefs.PreferencesContributor

/** Builds a new country-override migration on every get(); it needs no dependencies. */
class AttributionPreferencesContributorFactory : dagger.internal.Factory<PreferencesContributor> {

    override fun get(): PreferencesContributor = CountryOverrideMigration()

    object InstanceHolder {
        @JvmField
        val INSTANCE = AttributionPreferencesContributorFactory()
    }
}
