/*
 * Fixed integer request codes for the permission dialogs and for the system permission request.
 */
package app.callbacks4

internal object PermissionRequestCodes {
    const val REQ_CODE_AFTER_DENY_DIALOG = 475178037
    const val REQ_CODE_EXPLANATION_DIALOG = 490303750
    const val REQ_CODE_FIX_IT_DIALOG = 1701739725
    const val REQ_CODE_SYSTEM_PERMISSION = -1041723759
}
