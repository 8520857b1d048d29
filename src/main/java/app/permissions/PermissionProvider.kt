package app.permissions

import androidx.fragment.app.FragmentActivity
import ads4.AdsViewFactory
import garriza.ExternalPermissionProvider

class PermissionProvider : ExternalPermissionProvider {
    /**
     * A null inventory gives an empty list. The activity's ad module is the one AdsViewFactory
     * made for it (made here when it has none yet).
     */
    override fun getGarriZa(activity: FragmentActivity): List<String> {
        AdsViewFactory.create(activity)
        return AdsViewFactory.registry.getOrCreate(activity) { error("made by AdsViewFactory.create") }
            .inventory()?.getExternalDangerousPermissions(activity.applicationContext) ?: emptyList()
    }

    /**
     * Nothing needs loading; permissions are read on demand.
     */
    override fun load(arg: Unit) = Unit
}
