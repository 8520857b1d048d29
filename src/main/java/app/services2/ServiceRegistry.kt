/*
 * Holds the application context and two lazily created services. Each getter stores the
 * application context on its first call and then reads its lazy value, which is built once and
 * reused after that.
 */
package app.services2

import android.content.Context
import app.compliance.impl.ComplianceFactory

object ServiceRegistry {
    @JvmField
    var appContext: Context? = null

    @JvmField
    val primaryServiceLazy = lazy(ServiceInitializer.serviceLoaderFactory)

    @JvmField
    val secondaryServiceLazy = lazy(ComplianceFactory.serviceFactory)

    @JvmStatic
    fun getPrimaryService(context: Context): LifecycleHandler? {
        // Only the first context is stored, and later calls don't replace it. It is set before the
        // value is read because serviceLoaderFactory reads appContext.
        if (appContext == null)
            appContext = context.applicationContext
        return primaryServiceLazy.value as LifecycleHandler?
    }

    @JvmStatic
    fun getSecondaryService(context: Context): IntentHandler? {
        if (appContext == null)
            appContext = context.applicationContext
        // The lazy value is cast to a nullable IntentHandler, so null passes through unchanged.
        return secondaryServiceLazy.value as IntentHandler?
    }
}
