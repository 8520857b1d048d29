package app.compat

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

// Blocks the calling thread until block finishes, cancelling it after two seconds.
internal fun <T> runBlockingWithTimeout(
    block: suspend CoroutineScope.() -> T
): T = runBlocking {
    // On timeout, TimeoutCancellationException propagates out of runBlocking to the caller.
    withTimeout(2.seconds, block)
}
