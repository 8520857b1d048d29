/*
 * Resolves the Context and PerformanceTracker, then obtains the Compliance instance inside a
 * tracker measurement named "ProvideCompliance" and returns what measure yields.
 */
package app.injection

import android.content.Context
import app.performance.PerformanceTracker
import com.ixtenix.compliance.api.Compliance

class ComplianceProvider(
    val contextProvider: javax.inject.Provider<Context>,
    val performanceTrackerProvider: javax.inject.Provider<PerformanceTracker>,
) : dagger.internal.Factory<Compliance> {

    override fun get(): Compliance {
        val context = contextProvider.get()
        val performanceTracker = performanceTrackerProvider.get()
        val version = ConstantsHolder.VERSION
        val initialValue = StartupConstants2.INITIAL_VALUE
        // Only the getInstance call runs inside the measured block; both providers are resolved
        // before it starts.
        return performanceTracker.measure("ProvideCompliance") {
            Compliance.getInstance(context)
        }
    }
}
