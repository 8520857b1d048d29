/*
 * Holds a typeface cache and builds a coroutine scope that discards uncaught exceptions by
 * default.
 */
package text.font

import c2.k_2
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import o40.q1_2

class FontTypefaceResolver internal constructor(
        private val asyncTypefaceCache: TypefaceCache = TypefaceCache(),
        context: CoroutineContext = EmptyCoroutineContext
) {
    private val scope = run {
        // The caller's context goes last, so its own elements, including any exception handler,
        // override earlier ones with the same key.
        val contextWithExceptionHandler = dropExceptionHandler + k_2.a + context
        val parentJob = context[Job]
        CoroutineScope(contextWithExceptionHandler + q1_2(parentJob))
    }

    // swallows exceptions
    private class DropExceptionHandler internal constructor(
        key: CoroutineContext.Key<*>
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {}
    }

    companion object {
        private val fontMatcher = FontMatcher()
        /**
         * Keyed by CoroutineExceptionHandler.Key so it fills the scope's handler slot; one
         * instance is shared by every resolver.
         */
        private val dropExceptionHandler = DropExceptionHandler(CoroutineExceptionHandler.Key)
    }
}
