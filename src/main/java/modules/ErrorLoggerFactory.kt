package modules

import android.app.Application
import android.content.Context
import androidx.room.Room
import app.ServiceLocator
import app.analytics.events.EventDatabaseHelper
import app.analytics.events.WiringProvider
import app.analytics4.EventApi
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsRepositoryImpl
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsTracker
import com.ixtenix.felis.core.analytics.tracker.o7.database.FelisDatabase
import com.ixtenix.felis.core.analytics.tracker.o7.database.Migration1To2
import dagger.internal.DoubleCheck
import errors.ErrorLogger
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import lifecycle.AppLifecycleImpl

/**
 * Builds the first-party tracker: its queue in "felis.db", uploads through the app's Retrofit,
 * and the app's config, environment, connectivity and session. Runs on the main thread, after the
 * app graph is set as ServiceLocator.instance.
 */
class ErrorLoggerFactory(private val context: Provider<Context>) : dagger.internal.Factory<ErrorLogger> {

    override fun get(): ErrorLogger {
        val locator = ServiceLocator.instance
        val appContext = context.get().applicationContext
        // Events left in the legacy queue move into the new database when it is created.
        val legacyEvents = if (appContext.getDatabasePath("bqevent.db").exists()) EventDatabaseHelper(appContext) else null
        val database = Room.databaseBuilder(appContext, FelisDatabase::class.java, "felis.db")
            .addMigrations(Migration1To2())
            .addCallback(WiringProvider(Provider<EventDatabaseHelper?> { legacyEvents }, Provider { locator.getJsonParser() }).get())
            .build()
        val eventApi = DoubleCheck.provider(Provider { locator.getNetworkClient().create(EventApi::class.java) })
        return O7AnalyticsTracker(
            AppLifecycleImpl(appContext as Application),
            O7AnalyticsRepositoryImpl(eventApi, locator.getCommonQueryParams(), database.analyticsEventsDao()),
            locator.getConfig(),
            locator.getEnvironmentInfo(),
            locator.getConnectivityObserver(),
            locator.getSession(),
            // One event at a time, in the order they were logged.
            CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1)),
        )
    }
}
