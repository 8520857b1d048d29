package app.callbacks4

internal class PermissionComponentHolder {
    companion object {
        /**
         * Created on first access; lazy synchronizes by default, so concurrent first reads share
         * one instance.
         */
        val component: PermissionsComponent by lazy {
            PermissionsComponent.create()
        }
    }
}
