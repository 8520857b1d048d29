package heartbeat

interface HeartbeatTrigger {

    /**
     * Only registers listeners; nothing is sent until enable is called.
     */
    fun start()

    /**
     * Allows sending and triggers one send immediately.
     */
    fun enable()
}
