/*
 * Builds the session for the dependency graph: a Dagger factory whose get() passes its six
 * provided dependencies to SessionImpl's constructor.
 */
package sessions

import app.ads.EnvironmentInfo2
import android.content.SharedPreferences
import app.factory.Analytics
import app.net.JsonCodec
import com.ixtenix.felis.core.session.SessionImpl
import com.ixtenix.felis.core.session.SessionStorage
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope

/** Builds the session over the app prefs, its scene times, the app scope, JSON and analytics. */
class SessionImplFactory(
    private val sharedPreferences: Provider<SharedPreferences>,
    private val timeSummary: Provider<out SessionStorage>,
    private val scope: Provider<out CoroutineScope>,
    private val jsonParser: Provider<out JsonCodec>,
    private val analytics: Provider<out Analytics>,
    private val environmentInfo: Provider<out EnvironmentInfo2>,
) : dagger.internal.Factory<SessionImpl> {

    /**
     * Each call makes a new SessionImpl. The preferences provider is passed as it is, not resolved
     * with get(), while the other five providers are resolved here, once per call.
     */
    override fun get(): SessionImpl =
        SessionImpl(
            sharedPreferences,
            timeSummary.get(),
            scope.get(),
            jsonParser.get(),
            analytics.get(),
            environmentInfo.get(),
        )
}
