package app.engine

/**
 * Delivers string messages to a named engine object and method.
 */
interface EngineMessenger {
    fun sendMessage(objectName: String, methodName: String, data: String)
    fun markPageReady()
    fun markEngineReady()
}
