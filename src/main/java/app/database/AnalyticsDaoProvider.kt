/*
 * Dagger factory that takes the database from its provider and hands back that database's
 * analytics events DAO.
 */
package app.database

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase
import dagger.internal.Factory
import javax.inject.Provider
import java.util.Objects

internal class AnalyticsDaoProvider(
    private val databaseProvider: Provider<FelisDatabase>,
) : Factory<O7AnalyticsEventsDao> {

    override fun get(): O7AnalyticsEventsDao {
        val database = databaseProvider.get()
        StartupConstants.version
        // requireNonNull throws a NullPointerException with this message if the database yields no
        // DAO.
        return Objects.requireNonNull(database.analyticsEventsDao(), "Cannot return null from a non-@Nullable @Provides method")
    }
}
