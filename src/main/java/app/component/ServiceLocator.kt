package app.component

import android.content.Context
import app.ads.EnvironmentInfo2
import app.factory.Analytics
import app.net.JsonCodec
import app.platform.NotificationRepository
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import heartbeat.HeartbeatTrigger
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import lifecycle2.LifecycleRegistry
import retrofit2.Retrofit

/**
 * Single process-wide registry of shared services, reached through the companion instance.
 */
abstract class ServiceLocator {

    abstract val session: Session
    abstract val remoteConfig: NotificationRepository
    abstract val config: Config
    abstract val compliance: Compliance
    abstract val connectivityObserver: ConnectivityObserver
    abstract val eventTracker: Analytics
    abstract val pushNotificationProvider: PushNotificationProvider
    abstract val analyticsEvents: LifecycleRegistry
    
    abstract val settings: Retrofit
    abstract val environmentInfo: EnvironmentInfo2
    abstract val imageLoader: JsonCodec
    
    abstract val backgroundScope: CoroutineDispatcher
    abstract val applicationScope: CoroutineDispatcher
    abstract val ioScope: CoroutineDispatcher
    abstract val mainDispatcher: CoroutineDispatcher
    abstract val defaultDispatcher: CoroutineDispatcher
    abstract val networkDispatcher: CoroutineDispatcher

    /** The application context the hub was built with. */
    abstract val context: Context

    /** The heartbeat, which the start-up flow turns on once its steps are through. */
    abstract val sceneRouter: Provider<HeartbeatTrigger>

    /** The dispatcher of work no other pool is named for: the default pool. */
    open val fallbackDispatcher: Provider<CoroutineDispatcher> get() = Provider { defaultDispatcher }

    companion object {
        /**
         * Must be assigned once at startup; any read before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: ServiceLocator

        /**
         * The instance as the graph type [T] that the caller needs.
         */
        inline fun <reified T : ServiceLocator> get(): T = instance as T
    }
}
