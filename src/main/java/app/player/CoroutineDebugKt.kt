/*
 * Builds a stack frame named "_COROUTINE." plus name, with method "_", and copies the file and
 * line from the throwable's top frame.
 */
package app.player

object CoroutineDebugKt {
    @JvmStatic
    fun `_access$artificialFrame`(e: Throwable, name: String): StackTraceElement {
        val element = e.stackTrace[0]
        return StackTraceElement(
            TaskDispatcher.concatStrings("_COROUTINE.", name),
            "_",
            element.fileName,
            element.lineNumber
        )
    }
}
