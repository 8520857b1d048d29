package sessions

import android.content.SharedPreferences
import com.ixtenix.felis.core.session.SceneTimeSummary
import com.ixtenix.felis.core.session.SessionIdGenerator
import com.ixtenix.felis.core.session.SessionStorage
import javax.inject.Provider

/** Builds the scene time totals over the app prefs and the started-activity count. */
class SessionStorageFactory(
    private val sharedPreferences: Provider<SharedPreferences>,
    private val applicationState: Provider<out SessionIdGenerator>,
) : dagger.internal.Factory<SessionStorage> {

    override fun get(): SessionStorage = SceneTimeSummary(sharedPreferences, applicationState.get())
}
