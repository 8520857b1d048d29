package analytics

import android.content.Context
import android.content.SharedPreferences
import prefs.PreferencesContributor

/**
 * The analytics step of carrying preferences over when the app's version changes (the app graph
 * memoizes it). Only the graph names it: no file of the tree says which analytics preferences an
 * older version kept, so its step carries none over.
 */
class AnalyticsPreferencesContributorFactory : dagger.internal.Factory<PreferencesContributor> {

    override fun get(): PreferencesContributor = object : PreferencesContributor {
        override fun migrate(context: Context, newPrefs: SharedPreferences, oldVersion: Long, newVersion: Long) {
        }
    }

    object InstanceHolder {
        @JvmField
        val INSTANCE = AnalyticsPreferencesContributorFactory()
    }
}
