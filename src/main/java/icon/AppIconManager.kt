package icon

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

/**
 * Switches the launcher icon between the default one and the special-event one: each is an
 * activity-alias of the launcher activity in the manifest, and exactly one of them is enabled.
 */
object AppIconManager {
    const val DEFAULT_ICON_ALIAS = "com.ixtenix.felis.DefaultIcon"
    const val SPECIAL_EVENT_ICON_ALIAS = "com.ixtenix.felis.SpecialEventIcon"

    @JvmStatic
    fun setSpecialEventIconEnabled(context: Context, enabled: Boolean) {
        setAliasEnabled(context, SPECIAL_EVENT_ICON_ALIAS, enabled)
        setAliasEnabled(context, DEFAULT_ICON_ALIAS, !enabled)
    }

    private fun setAliasEnabled(context: Context, alias: String, enabled: Boolean) {
        val state = if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        context.packageManager.setComponentEnabledSetting(ComponentName(context.packageName, alias), state, PackageManager.DONT_KILL_APP)
    }
}
