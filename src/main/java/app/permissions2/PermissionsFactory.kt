package app.permissions2

import androidx.lifecycle.LifecycleCoroutineScope
import com.ixtenix.felis.permissions.PermissionRequesterImpl
import kotlinx.coroutines.CoroutineScope

public interface PermissionsFactory {

    /**
     * Each call returns a requester bound to the given scope.
     */
    public fun createPermissions(scope: LifecycleCoroutineScope): PermissionRequesterImpl

    /**
     * As [createPermissions], for a requester whose pending request is kept in its activity's
     * saved state under [key]; [scope] is the activity's lifecycle scope.
     */
    public fun createPermissionRequester(scope: CoroutineScope, key: String): PermissionRequesterImpl
}
