package nativebridge

/** A permission result as the engine reads it: permission id to PermissionState ordinal. */
typealias ResultMap = HashMap<String, Any>
