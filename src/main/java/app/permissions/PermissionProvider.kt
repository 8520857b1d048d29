package app.permissions

import androidx.fragment.app.FragmentActivity
import ads4.AdsViewFactory
import garriza.ExternalPermissionProvider

class PermissionProvider : ExternalPermissionProvider {
    /**
     * A null inventory gives an empty list. The registry entry is created with a no-op dispatch,
     * so it sends no actions.
     */
    override fun getGarriZa(activity: FragmentActivity): List<String> =
        AdsViewFactory.registry.getOrCreate(
            activity = activity,
            dispatchAction = { }
        ).inventory?.getExternalDangerousPermissions(activity.applicationContext) ?: emptyList()

    /**
     * Nothing needs loading; permissions are read on demand.
     */
    override fun load(arg: Unit) = Unit
}
