package com.ixtenix.engine.exception

import androidx.annotation.Keep

@Keep
open class EngineException(
    message: String,
    stackTraceElements: Array<StackTraceElement>
) : RuntimeException(message) {

    init {
        // This replaces the trace captured at construction with the supplied frames, so reports
        // show those frames instead.
        this.stackTrace = stackTraceElements
    }

    /**
     * A companion object that provides methods to create EngineException instances.
     */
    companion object Companion {

        private const val STACK_TRACE_LINE_0 = 0
        private const val STACK_TRACE_LINE_1 = 1
        private const val STACK_TRACE_LINE_2 = 2
        private const val STACK_TRACE_LINE_3 = 3

        fun create(message: String, stackTrace: Array<String>): EngineException {
            // Each entry is split on ';' as class;method;file;line. Missing parts fall back to
            // class "", method "", file null and line -1, and a non-numeric line also becomes -1.
            // For example, "Foo;bar" becomes Foo.bar with no file and line -1.
            val stackTraceElements = stackTrace.map { element ->
                val elements = element.split(";")
                val declaringClass = if (STACK_TRACE_LINE_0 < elements.size) elements[STACK_TRACE_LINE_0] else ""
                val methodName = if (STACK_TRACE_LINE_1 < elements.size) elements[STACK_TRACE_LINE_1] else ""
                val fileName = if (STACK_TRACE_LINE_2 < elements.size) elements[STACK_TRACE_LINE_2] else null
                val lineNumber = elements.getOrNull(STACK_TRACE_LINE_3)?.toIntOrNull() ?: -1
                StackTraceElement(declaringClass, methodName, fileName, lineNumber)
            }.toTypedArray()
            return EngineException(message, stackTraceElements)
        }

        @JvmStatic
        fun getEngineException(message: String, stackTrace: Array<String>): EngineException {
            return create(message, stackTrace)
        }
    }
}
