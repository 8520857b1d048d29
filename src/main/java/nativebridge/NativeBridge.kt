package nativebridge

import app.messaging.EngineMessenger
import app.net.JsonCodec
import com.ixtenix.felis.permissions.Permission
import permissionsupport.PermissionState

/**
 * Where a permission request's answer goes: the engine's "NativeInterface" gets
 * `_OnPermissionRequestResult` with a JSON object of the permission id and the PermissionState
 * ordinal, the form PermissionRequesterImpl builds itself for its dialog answers.
 */
open class NativeBridge(
    val messenger: EngineMessenger,
    val jsonParser: JsonCodec,
) {
    fun onPermissionResult(permission: Permission, state: PermissionState) {
        val resultMap = ResultMap()
        resultMap[permission.id] = state.ordinal
        messenger.sendMessage("NativeInterface", "_OnPermissionRequestResult", jsonParser.toJson(Map::class.java, resultMap))
    }

    fun onUserAcceptedPermission(permission: Permission) =
        onPermissionResult(permission, PermissionState.GRANTED)

    fun onUserDontAskAgain(permission: Permission) =
        onPermissionResult(permission, PermissionState.NOT_AVAILABLE_TO_REQUEST)

    /** Denied without "don't ask again" and no dialog to show: it can still be asked for. */
    fun onUserDontAskAgainNoShow(permission: Permission) =
        onPermissionResult(permission, PermissionState.AVAILABLE_TO_REQUEST)
}
