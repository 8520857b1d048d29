package sessions

import android.content.Context
import android.content.SharedPreferences
import prefs.PreferencesContributor

/**
 * The session step of carrying preferences over when the app's version changes. Only the app
 * graph names it: no file of the tree says which session preferences an older version kept, so its
 * step carries none over.
 */
class SessionPreferencesContributorFactory : dagger.internal.Factory<PreferencesContributor> {

    override fun get(): PreferencesContributor = object : PreferencesContributor {
        override fun migrate(context: Context, newPrefs: SharedPreferences, oldVersion: Long, newVersion: Long) {
        }
    }

    object InstanceHolder {
        @JvmField
        val INSTANCE = SessionPreferencesContributorFactory()
    }
}
