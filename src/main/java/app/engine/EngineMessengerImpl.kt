/*
 * Queues messages for the engine binding and holds them until both the page and the engine are
 * marked ready. sendMessage launches a send on the given scope into an unbounded channel, so
 * callers never wait for delivery. The two ready marks may come in either order. Whichever mark
 * comes second starts a single collector, which drains the channel into the binding and records a
 * breadcrumb for each message. Construction also subscribes to config state, so a loaded config
 * queues the raw grid data as a message.
 */
package app.engine

import androidx.lifecycle.LifecycleOwner
import reporting.ErrorType as BreadcrumbType
import app.init.LoggerHolder
import com.ixtenix.engine.EngineBinding
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.Channel.Factory.UNLIMITED
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

class EngineMessengerImpl(
    private val engineBinding: EngineBinding,
    config: Config,
    lifecycleOwner: LifecycleOwner,
    private val singleScope: CoroutineScope
) : EngineMessenger {

    private val engineReady = AtomicBoolean(false)
    private val pageReady = AtomicBoolean(false)
    /**
     * Switched once by compareAndSet, so repeated or simultaneous ready marks start at most one
     * collector.
     */
    private val collectorStarted = AtomicBoolean(false)

    private val messageChannel: Channel<EngineMessage> = Channel(UNLIMITED)


    init {
        // Bound to the lifecycle owner, so config updates stop once that owner is destroyed.
        config.getConfigState().observe(lifecycleOwner, ChangeObserver(ActionDispatcher(this)))
    }

    /**
     * Logs each delivered message as a breadcrumb with its object name and data.
     */
    private fun reportBreadcrumb(message: EngineMessage) {
        FelisErrorReporting.reportBreadcrumbWithMetadata(
            message.methodName,
            mapOf("Object name" to message.objectName, "Data" to message.data),
            BreadcrumbType.Log
        )
    }

    override fun sendMessage(objectName: String, methodName: String, data: String) {
        LoggerHolder.getLogger().info(EngineMessengerLogs.marker, "Engine bridge sendMessage()")
        singleScope.launch {
            messageChannel.send(EngineMessage(objectName, methodName, data))
        }
    }

    override fun markPageReady() {
        LoggerHolder.getLogger().debug(EngineMessengerLogs.marker, "Engine page call ready")
        pageReady.set(true)
        startSendingMessages()
    }

    override fun markEngineReady() {
        LoggerHolder.getLogger().debug(EngineMessengerLogs.marker, "Engine ready for js")
        engineReady.set(true)
        startSendingMessages()
    }

    // Queued messages are delivered only once both the engine and the page are ready
    private fun startSendingMessages() {
        if (engineReady.get() && pageReady.get() && collectorStarted.compareAndSet(false, true)) {
            LoggerHolder.getLogger().info(EngineMessengerLogs.marker, "Engine and page ready, ready to receive struct messages")
            singleScope.launch {
                // Collection suspends while waiting, so messages sent after readiness are
                // delivered as they arrive.
                messageChannel.consumeAsFlow().collect { value ->
                    LoggerHolder.getLogger().debug(EngineMessengerLogs.marker, "Send message method name: ${value.methodName}, object name: ${value.objectName}")
                    engineBinding.sendMessage(value.objectName, value.methodName, value.data)
                    reportBreadcrumb(value)
                }
            }
        }
    }
}
