package exceptionhandling

import kotlin.coroutines.CoroutineContext

/**
 * Attached as a suppressed exception to an unhandled coroutine failure so the report names the coroutine's context.
 */
class ContextDiagnosticException(private val context: CoroutineContext) : RuntimeException() {
    override fun getLocalizedMessage(): String = context.toString()

    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }
}
