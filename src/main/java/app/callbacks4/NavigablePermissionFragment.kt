package app.callbacks4

import navigation.BaseNavigator

internal class NavigablePermissionFragment : BaseNavigator() {

    override val animated: Boolean = true

    override fun navigate(arg: Any) {
        // The argument must be Unit; any other value throws ClassCastException.
        arg as Unit
        PermissionLogger.logger
    }
}
