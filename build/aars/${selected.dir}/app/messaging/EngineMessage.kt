package app.messaging

/**
 * One queued call to the engine: target object, method and payload.
 */
data class EngineMessage(
    val objectName: String,
    val methodName: String,
    val data: String,
)
