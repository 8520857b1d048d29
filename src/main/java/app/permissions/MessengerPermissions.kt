package app.permissions

import androidx.fragment.app.FragmentActivity
import app.messaging.EngineMessenger
import app.net.JsonCodec
import com.ixtenix.engine.permissions.PermissionsBinding
import com.ixtenix.felis.permissions.Permission
import com.ixtenix.felis.permissions.PermissionRequester
import com.ixtenix.felis.permissions.PermissionRequesterImpl
import nativebridge.NativeBridge

/**
 * The engine's permissions binding (MainActivity.getPermissions()): the requester made for the
 * activity gives its answers to the engine through this bridge, as `_OnPermissionRequestResult`.
 */
class MessengerPermissions(
    engineMessenger: EngineMessenger,
    val permissionsRequester: PermissionRequesterImpl,
    jsonParser: JsonCodec,
) : NativeBridge(engineMessenger, jsonParser), PermissionsBinding {
    init {
        permissionsRequester.listener = this
    }

    // The engine hears each answer through this bridge, so the callback has nothing to do.
    override fun bind(activity: FragmentActivity) =
        permissionsRequester.requestPermissionFromActivity(activity) {}

    // An id that names no Permission throws IllegalArgumentException back to the engine.
    override fun requestPermission(
        permissionId: String,
        isPermissionCrucial: Boolean,
        showExplanationDialogs: Boolean,
        showFixItDialog: Boolean,
    ) = permissionsRequester.requestPermission(
        PermissionRequester.PermissionRequest(
            Permission.valueOf(permissionId),
            isPermissionCrucial,
            showExplanationDialogs,
            showFixItDialog,
        )
    )
}
