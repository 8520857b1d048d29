/*
 * Builds one dependency per call, choosing the branch by the id fixed at construction, so a single
 * class can serve as many zero-argument providers. The branches range from plain containers and a
 * lock to a hand-wired permissions component, a lookup for a ContextLifecycle implementation that
 * must be unique, a fresh view id and the scope held by Instances. The factory caches nothing
 * between calls; any reuse comes from the returned objects themselves, such as
 * ServiceLocator.instance, Instances.instance or the DoubleCheck providers inside the permissions
 * component.
 */
package ads.admob

import android.content.Context
import android.view.View
import app.component.ServiceLocator
import app.loading.Loader
import strings.MessageBuilder
import app.shared.AppHolder
import app.shared.ContextLifecycle
import app.callbacks4.CallbackProvider
import app.permissions2.PermissionsFactory2
import app.permissions2.PermissionsMigrator
import app.permissions2.PermissionsComponent
import app.deps.PermissionsDependencies
import app.inject.ActivityRef
import analytics.EventPayloadBuilder
import com.ixtenix.felis.ads.mrec.MediumRectangle
import dagger.internal.DoubleCheck
import di.Instances
import unityads.ErrorMapper
import java.util.Arrays
import java.util.ServiceConfigurationError
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock

/**
 * Creates the dependency selected by [id].
 */
class DependencyFactory(val id: Int) : () -> Any? {
    /**
     * Each call builds the value for the current id, so repeated calls give fresh instances for
     * ids 0, 2, 3, 5, 6 and 7. Any id outside 0 to 9 falls through to a new EventPayloadBuilder (the ad event data factory).
     */
    override fun invoke(): Any? {
        return when (id) {
            0 -> {
                AdmobErrorMapper()
            }
            1 -> {
                // MediumRectangle.load's default onLoadSuccess, a no-op.
                Unit
            }
            2 -> {
                ErrorMapper
            }
            // Wires a new PermissionsComponent by hand, with every provider reading from the
            // ServiceLocator singleton. The order matters because each later provider takes the
            // ones built before it.
            3 -> {
                val serviceLocator: ServiceLocator = ServiceLocator.instance
                val component = PermissionsComponent()
                component.permissionsComponent = PermissionsComponent.SessionProvider(serviceLocator)
                val configHolder = PermissionsComponent.ConfigHolder(serviceLocator)
                // DoubleCheck.provider memoizes, so every get on this provider returns the same
                // instance within this component.
                val sessionPreferences = DoubleCheck.provider(PermissionsMigrator(configHolder))
                component.sessionPreferences = sessionPreferences
                val coroutineScopeProvider = PermissionsComponent.CoroutineScopeProvider(serviceLocator)
                // Read back from the component so that CallbackProvider receives the very session
                // provider stored on it.
                val sessionProvider = component.permissionsComponent
                val configHolderProvider = DoubleCheck.provider(
                    CallbackProvider(
                        sessionProvider,
                        sessionPreferences,
                        coroutineScopeProvider
                    )
                )
                component.configHolder = configHolderProvider
                val profileProvider = PermissionsComponent.ProfileProvider(serviceLocator)
                // PermissionsDependencies takes the provider built from CallbackProvider, which is also
                // stored as configHolder.
                val profileRepository = PermissionsDependencies(configHolderProvider, profileProvider)
                val permissionsFactory2 = PermissionsFactory2(profileRepository)
                // The permissions factory ends up wrapped in ActivityRef as the component's
                // permissionsHolder.
                val permissionsComponent = ActivityRef(permissionsFactory2)
                component.permissionsHolder = permissionsComponent
                component
            }
            4 -> {
                // Throws IllegalStateException if the application context has not been set yet.
                val context: Context = checkNotNull(AppHolder.context)
                // Looks up the single ContextLifecycle implementation, if any
                val fxIterator: Iterator<ContextLifecycle?> = try {
                    Arrays.asList(*arrayOfNulls<ContextLifecycle>(0)).iterator()
                } catch (e: Throwable) {
                    // Any failure while the iterator is built is rethrown as
                    // ServiceConfigurationError, the error type that service-loader lookups use.
                    throw ServiceConfigurationError(e.message, e)
                }
                val resultList = ArrayList<Loader<Context>>()
                while (fxIterator.hasNext()) {
                    val loader = fxIterator.next() as Loader<Context>
                    // Each implementation found is loaded with the application context before it
                    // is collected.
                    loader.load(context)
                    resultList.add(loader)
                }
                // Two or more implementations throw; zero gives null through firstOrNull, and one
                // gives that instance.
                if (resultList.size > 1) {
                    throw IllegalStateException(
                        MessageBuilder.appendClassName(
                            ContextLifecycle::class.java,
                            StringBuilder("Multiple implementations available when expecting only one for: '"),
                            '\''
                        )
                    )
                }
                resultList.firstOrNull() as ContextLifecycle?
            }
            // Ids 5 to 7 each yield a distinct new empty map or lock on every call.
            5 -> {
                LinkedHashMap<Any?, Any?>()
            }
            6 -> {
                ReentrantLock()
            }
            7 -> {
                ConcurrentHashMap<Any, Any>()
            }
            8 -> {
                // Android hands out a new generated view id on each call, so the boxed Int differs
                // between calls.
                View.generateViewId()
            }
            9 -> {
                // The renderers' holder (di.SingletonHolder): its one held value, the scope.
                val instances = Instances.instance
                instances.scope
            }
            else -> EventPayloadBuilder()
        }
    }
}
