package components

import java.util.concurrent.atomic.AtomicBoolean

/** Whether an ad component's selection flow is running: one flow runs at a time (BaseAdSelectorController). */
class ComponentRunningController {
    private val running = AtomicBoolean(false)

    /** Sets the state to [running]; true when it already was, so the caller does not start a second flow. */
    fun tryMarkRunning(running: Boolean): Boolean = !this.running.compareAndSet(!running, running)

    fun markRunning(running: Boolean) = this.running.set(running)

    fun isRunning(): Boolean = running.get()
}
