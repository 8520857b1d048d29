package permissionsupport

/**
 * What a permission request can still do; the ordinal goes to the engine as the result.
 */
enum class PermissionState {
    GRANTED,
    AVAILABLE_TO_REQUEST,
    NOT_AVAILABLE_TO_REQUEST,
}
