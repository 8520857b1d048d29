package app.di4

class ThreadIdentifier {
    /**
     * Case-sensitive substring test on each frame's class and method name. An empty stack always
     * gives false.
     */
    fun containsStackFrame(stackTrace: Array<StackTraceElement>, filter: String) =
        stackTrace.any {
            it.className.contains(filter)
                    || it.methodName.contains(filter)
        }
}
