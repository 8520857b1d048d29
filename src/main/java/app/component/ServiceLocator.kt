package app.component

import app.factory.Analytics
import app.net.JsonCodec
import app.platform.NotificationRepository
import advertising.info.TimedEnvironmentInfo
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import kotlinx.coroutines.CoroutineDispatcher
import lifecycle2.LifecycleRegistry
import t40.c_2
import z50.c0_2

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
    abstract val analyticsEvents: LifecycleRegistry
    
    abstract val settings: c0_2
    abstract val environmentInfo: TimedEnvironmentInfo
    abstract val imageLoader: JsonCodec
    
    abstract val backgroundScope: c_2
    abstract val applicationScope: c_2
    abstract val ioScope: c_2
    abstract val mainDispatcher: CoroutineDispatcher
    abstract val defaultDispatcher: CoroutineDispatcher
    abstract val networkDispatcher: CoroutineDispatcher

    companion object {
        /**
         * Must be assigned once at startup; any read before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: ServiceLocator
    }
}
