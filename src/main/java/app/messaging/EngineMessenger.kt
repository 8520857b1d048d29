package app.messaging

/**
 * Implementations deliver messages only after both readiness calls have arrived. The bindings that
 * name the engine messenger app.engine.EngineMessenger get this one: its page and engine readiness
 * are the view and binding readiness.
 */
interface EngineMessenger : app.engine.EngineMessenger {
    fun onBindingReady()
    fun onViewReady()
    override fun sendMessage(objectName: String, methodName: String, data: String)

    override fun markPageReady() = onViewReady()

    override fun markEngineReady() = onBindingReady()
}
