/*
 * Abstract registry that hands out the app's shared services, coroutine dispatchers, coroutine
 * scopes, Retrofit client and compliance object, one getter each. A concrete subclass supplies
 * every object and must be stored in the companion's instance before any code reads it. Callers
 * then reach each service through ServiceLocator.instance rather than through constructor
 * parameters.
 */
package app

import android.content.SharedPreferences
import app.ads.EnvironmentInfo
import app.ads.EnvironmentInfo2
import app.lifecycle.LifecycleProvider
import app.net.JsonCodec
import app.performance.PerformanceTracker
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import engine.Analytics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import retrofit2.Retrofit

abstract class ServiceLocator {

    abstract fun getConfig(): Config
    abstract fun getCommonQueryParams(): CommonQueryParamsProvider
    abstract fun getConnectivityObserver(): ConnectivityObserver
    abstract fun getEnvironmentInfo(): EnvironmentInfo
    abstract fun getEnvironmentInfo2(): EnvironmentInfo2
    abstract fun getJsonParser(): JsonCodec
    abstract fun getPerformanceTracker(): PerformanceTracker
    abstract fun getSession(): Session
    abstract fun getSharedPreferences(): SharedPreferences
    abstract fun getDataStore(): Analytics
    abstract fun getPurchaseStore(): LifecycleProvider

    abstract fun getComputeDispatcher(): CoroutineDispatcher

    abstract fun getIoDispatcher(): CoroutineDispatcher
    abstract fun getMainDispatcher(): CoroutineDispatcher

    abstract fun getDefaultDispatcher(): CoroutineDispatcher

    abstract fun getAppScope(): CoroutineScope

    abstract fun getIoScope(): CoroutineScope

    abstract fun getNetworkClient(): Retrofit

    abstract fun getCompliance(): Compliance

    /** The port of the app's local server socket (read by ads.admob.ValueSupplier); the app opens none, so it is null. */
    open val serverSocketPort: Int? get() = null

    companion object {
        /**
         * Being lateinit, reading this before a subclass is assigned throws
         * UninitializedPropertyAccessException, so the assignment must come before the first
         * lookup.
         */
        lateinit var instance: ServiceLocator
    }
}
