package app.callbacks4

import navigation.BaseNavigator

internal class NavigablePermissionFragment : BaseNavigator<Unit>() {

    override fun isAnimated(): Boolean = true

    override fun navigate(args: Unit?) {
        // The argument must be Unit or none (the requester calls navigate()); any other value throws
        // ClassCastException.
        args as Unit?
        PermissionLogger.logger
    }
}
