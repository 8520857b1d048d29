package modules

import android.content.Context
import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker
import java.util.ServiceLoader
import javax.inject.Provider

/**
 * The external trackers listed as services of ExternalAnalyticsTracker (META-INF/services), in
 * listed order, each loaded with the app context. A tracker that fails to load fails the list.
 */
class ExternalTrackersFactory(private val context: Provider<Context>) :
    dagger.internal.Factory<List<ExternalAnalyticsTracker>> {

    override fun get(): List<ExternalAnalyticsTracker> =
        ServiceLoader.load(ExternalAnalyticsTracker::class.java, ExternalAnalyticsTracker::class.java.classLoader)
            .map { tracker -> tracker.also { it.load(context.get()) } }
}
