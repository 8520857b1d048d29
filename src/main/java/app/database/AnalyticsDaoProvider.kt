package app.database

import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEventsDao
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase
import dagger.internal.Factory as c_2
import javax.inject.Provider as a_2
import java.util.Objects

internal class AnalyticsDaoProvider(
    private val databaseProvider: a_2<FelisDatabase>,
) : c_2<O7AnalyticsEventsDao> {

    override fun get(): O7AnalyticsEventsDao {
        val database = databaseProvider.get()
        // Read only to force StartupConstants to initialize before the DAO is handed out.
        StartupConstants.version
        // A null DAO throws NullPointerException with this message.
        return Objects.requireNonNull(database.analyticsEventsDao(), "Cannot return null from a non-@Nullable @Provides method")
    }
}
