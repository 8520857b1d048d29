package app.permissions2

import androidx.lifecycle.u_2
import com.ixtenix.felis.permissions.PermissionRequesterImpl

public interface PermissionsFactory {

    /**
     * Each call returns a requester bound to the given scope.
     */
    public fun createPermissions(scope: u_2): PermissionRequesterImpl
}
