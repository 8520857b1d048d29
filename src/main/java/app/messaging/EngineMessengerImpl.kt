package app.messaging

import androidx.lifecycle.LifecycleOwner
import com.ixtenix.engine.EngineBinding
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import reporting.ErrorType

/**
 * Buffers outgoing engine messages until both the binding and the view report ready, then forwards
 * them in arrival order.
 */
class EngineMessengerImpl(
    private val engineBinding: EngineBinding,
    config: Config,
    lifecycleOwner: LifecycleOwner,
    private val singleScope: CoroutineScope,
) : EngineMessenger {

    /**
     * Indicates whether the engine binding has been initialized and is ready to receive messages from the app.
     */
    private val bindingReady = AtomicBoolean(false)

    /**
     * Indicates whether the engine view has been created and is ready to receive messages from the app.
     */
    private val viewReady = AtomicBoolean(false)

    /**
     * Queues messages from the app until both the binding and the view are ready.
     */
    private val messageChannel = Channel<EngineMessage>(Channel.UNLIMITED)

    /**
     * Indicates whether delivery from the message channel has been started.
     */
    private val sendingStarted = AtomicBoolean(false)

    init {
        val callback = MessageCallback(this, 0)
        // Each change of the remote config's state goes through MessageCallback type 0.
        config.getConfigState().observe(lifecycleOwner) { callback(it) }
    }

    override fun onBindingReady() {
        bindingReady.set(true)
        startSendingMessages()
    }

    override fun sendMessage(
        objectName: String,
        methodName: String,
        data: String,
    ) {
        // With an unlimited channel, send never suspends; messages posted before readiness stay
        // buffered.
        singleScope.launch {
            val message = EngineMessage(objectName, methodName, data)

            messageChannel.send(message)
        }
    }

    override fun onViewReady() {
        viewReady.set(true)
        startSendingMessages()
    }

    private fun startSendingMessages() {
        // Whichever of the two ready calls comes last starts delivery; the earlier one does
        // nothing.
        if (bindingReady.get() && viewReady.get() && sendingStarted.compareAndSet(false, true)) {
            singleScope.launch {
                messageChannel
                    .consumeAsFlow()
                    .collect { message ->
                        engineBinding.sendMessage(message.objectName, message.methodName, message.data)
                        // A breadcrumb is recorded after each delivered message, including its
                        // payload.
                        FelisErrorReporting.reportBreadcrumbWithMetadata(
                            message.methodName,
                            mapOf(
                                "Object name" to message.objectName,
                                "Data" to message.data,
                            ),
                            ErrorType.Log,
                        )
                    }
            }
        }
    }
}
