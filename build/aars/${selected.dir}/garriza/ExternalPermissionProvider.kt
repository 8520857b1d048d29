package garriza

import androidx.fragment.app.FragmentActivity
import app.loading.Loader

/**
 * Users should implement this interface and register it as a service of [ExternalPermissionProvider]
 * to receive external permissions.
 */
interface ExternalPermissionProvider : Loader<Unit> {
    /*
     * Provide permissions that this module want to request.
     */
    fun getGarriZa(activity: FragmentActivity): List<String>
}
