package exceptionhandling

import kotlinx.coroutines.CoroutineExceptionHandler
import java.util.ServiceLoader

/**
 * The coroutine exception handlers that the platform registers as services.
 */
object PlatformExceptionHandlers {
    val handlers: List<CoroutineExceptionHandler> by lazy {
        ServiceLoader.load(CoroutineExceptionHandler::class.java, CoroutineExceptionHandler::class.java.classLoader).toList()
    }
}
