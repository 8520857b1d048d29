package app.messaging

/** Takes the engine's side in tests: keeps each message sent to it as "object.method data". */
class RecordingEngine : EngineMessenger {
    val messages = mutableListOf<String>()
    override fun onBindingReady() = Unit
    override fun onViewReady() = Unit
    override fun sendMessage(objectName: String, methodName: String, data: String) {
        messages += "$objectName.$methodName $data"
    }
}
