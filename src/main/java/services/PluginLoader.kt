/*
 * Builds and returns a list of loaders, calling load on each with the activity's context before
 * adding it, so the list holds only loaders whose load has returned. An exception while creating
 * the reporter list is rethrown as a ServiceConfigurationError that keeps its message and cause.
 */
package services

import android.content.Context
import app.bugsnag.BugsnagErrorReporting
import app.loading.Loader
import com.ixtenix.felis.errorreporting.ErrorReporter
import inject.ActivityRef
import inject.Provider2
import java.util.ServiceConfigurationError

class PluginLoader(val contextHolder: ActivityRef) : Provider2<Any> {
    override fun get(): Any {
        val context = contextHolder.context as Context
        val iterator = try {
            listOf<ErrorReporter>(BugsnagErrorReporting()).iterator()
        } catch (e: Throwable) {
            throw ServiceConfigurationError(e.message, e)
        }
        val loaders = ArrayList<Loader>()
        iterator.forEach {
            val loader = it as Loader
            loader.load(context)
            loaders.add(loader)
        }
        return loaders
    }
}
