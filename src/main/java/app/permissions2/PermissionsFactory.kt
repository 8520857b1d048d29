package app.permissions2

import androidx.lifecycle.LifecycleCoroutineScope
import com.ixtenix.felis.permissions.PermissionRequesterImpl

public interface PermissionsFactory {

    /**
     * Each call returns a requester bound to the given scope.
     */
    public fun createPermissions(scope: LifecycleCoroutineScope): PermissionRequesterImpl
}
