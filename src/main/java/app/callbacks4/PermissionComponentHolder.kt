/*
 * Holds one PermissionsComponent, created on the first access of component and reused after that.
 */
package app.callbacks4

import app.permissions2.PermissionsComponent

internal class PermissionComponentHolder {
    companion object {
        val component: PermissionsComponent by lazy {
            PermissionsComponent.create()
        }
    }
}
