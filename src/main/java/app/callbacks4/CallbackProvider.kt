package app.callbacks4

import android.content.SharedPreferences
import com.ixtenix.felis.core.session.Session
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Builds the permission repository of the session component from the session, the permission
 * preferences and the storage dispatcher; the component wraps it once, so all share one.
 */
class CallbackProvider(
    private val sessionProvider: Provider<*>,
    private val preferencesProvider: Provider<SharedPreferences>,
    private val dispatcherProvider: Provider<*>,
) : Provider<PermissionRepository> {
    override fun get(): PermissionRepository = PermissionRepository(
        sessionProvider.get() as Session,
        preferencesProvider,
        dispatcherProvider.get() as CoroutineDispatcher,
    )
}
