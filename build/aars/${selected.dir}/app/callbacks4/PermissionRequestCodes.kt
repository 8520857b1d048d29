package app.callbacks4

internal object PermissionRequestCodes {
    /**
     * One request code per dialog or system request; they must stay distinct.
     */
    private const val REQ_CODE_AFTER_DENY_DIALOG = 475178037
    private const val REQ_CODE_EXPLANATION_DIALOG = 490303750
    private const val REQ_CODE_FIX_IT_DIALOG = 1701739725
    private const val REQ_CODE_SYSTEM_PERMISSION = -1041723759
}
