package app.messaging

/**
 * Implementations deliver messages only after both readiness calls have arrived.
 */
interface EngineMessenger {
    fun onBindingReady()
    fun onViewReady()
    fun sendMessage(objectName: String, methodName: String, data: String)
}
