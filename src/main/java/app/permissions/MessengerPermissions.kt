package app.permissions

import app.messaging.EngineMessenger
import app.net.JsonCodec
import com.ixtenix.engine.permissions.PermissionsBinding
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
}
