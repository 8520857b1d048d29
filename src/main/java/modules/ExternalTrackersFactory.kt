package modules

import android.content.Context
import app.injection.AnalyticsHelpers
import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker
import javax.inject.Provider

/** The external trackers (Firebase, then AppsFlyer), each loaded with the app context. */
class ExternalTrackersFactory(private val context: Provider<Context>) :
    dagger.internal.Factory<List<ExternalAnalyticsTracker>> {

    override fun get(): List<ExternalAnalyticsTracker> {
        val trackers = ArrayList<ExternalAnalyticsTracker>()
        AnalyticsHelpers.loadAnalyticsTrackers().forEach {
            it.load(context.get())
            trackers += it
        }
        return trackers
    }
}
