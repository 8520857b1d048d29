package app.engine

/**
 * One queued engine call: target object, method name and string payload.
 */
internal data class EngineMessage(
    val objectName: String,
    val methodName: String,
    val data: String
)
