package modules

import android.content.Context
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import errors.ErrorLogger
import javax.inject.Provider

/** Each analytics event leaves a breadcrumb ("group/event") in the error reports. */
class ErrorLoggerFactory(private val context: Provider<Context>) : dagger.internal.Factory<ErrorLogger> {

    override fun get(): ErrorLogger =
        ErrorLogger { event -> FelisErrorReporting.reportBreadcrumb("Analytics", "${event.groupId}/${event.eventId}") }
}
