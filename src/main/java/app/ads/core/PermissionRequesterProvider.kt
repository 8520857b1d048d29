package app.ads.core

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import app.callbacks4.PermissionComponentHolder
import com.ixtenix.felis.permissions.PermissionRequester
import com.ixtenix.felis.permissions.PermissionRequestParams

internal class PermissionRequesterProvider {

    companion object {

        /**
         * Resolved once on first use, then shared by every requester created here.
         */
        private val requesterLazy by lazy { PermissionComponentHolder.component }

        /**
         * Each call builds a new requester bound to the given scope and key.
         */
        fun createRequester(key: String, scope: LifecycleCoroutineScope): PermissionRequester =
            requesterLazy.getFactory().createPermissions(scope)

        fun isPermissionGranted(context: Context, permission: PermissionRequestParams): Boolean =
            context.isPermissionGranted(permission)
    }
}
