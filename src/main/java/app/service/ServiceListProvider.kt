/*
 * Dagger factory that returns the external analytics trackers, Firebase first and then Singular,
 * each loaded with the context before it is added.
 */
package app.service

import android.content.Context
import app.analytics.ExternalAnalyticsTracker
import app.firebase.FirebaseExternalEventTracker
import app.analytics3.SingularEventTracker
import java.util.ServiceConfigurationError

class ServiceListProvider(private val contextProvider: dagger.internal.InstanceFactory<*>) :
    dagger.internal.Factory<List<ExternalAnalyticsTracker>> {

    override fun get(): List<ExternalAnalyticsTracker> {
        val context = contextProvider.get() as Context
        // A throwable from either tracker constructor is rethrown as ServiceConfigurationError, so
        // neither tracker is returned.
        val iterator = try {
            arrayOf<ExternalAnalyticsTracker>(
                FirebaseExternalEventTracker(),
                SingularEventTracker()
            ).asList().iterator()
        } catch (e: Throwable) {
            throw ServiceConfigurationError(e.message, e)
        }
        // There is no single-instance check here: both trackers are kept, in array order.
        val trackers = ArrayList<ExternalAnalyticsTracker>()
        while (iterator.hasNext()) {
            val tracker = iterator.next()
            tracker.load(context)
            trackers.add(tracker)
        }
        return trackers
    }
}
