/*
 * Static entry points for permission handling. The component is fetched from
 * PermissionComponentHolder only once, on the first createRequester call. Each call then builds a
 * new requester bound to the given scope and key. The grant check delegates to the Context
 * extension.
 */
package app.ads.core

import android.content.Context
import app.callbacks4.PermissionComponentHolder
import com.ixtenix.felis.permissions.PermissionRequester
import com.ixtenix.felis.permissions.PermissionRequestParams
import kotlinx.coroutines.CoroutineScope

internal class PermissionRequesterProvider {

    companion object {

        private val requesterLazy by lazy { PermissionComponentHolder.component }

        fun createRequester(key: String, scope: CoroutineScope): PermissionRequester =
            requesterLazy.getFactory().createPermissionRequester(scope, key)

        fun isPermissionGranted(context: Context, permission: PermissionRequestParams): Boolean =
            context.isPermissionGranted(permission)
    }
}
