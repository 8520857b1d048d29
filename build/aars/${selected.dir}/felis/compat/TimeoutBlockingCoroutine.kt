package felis.compat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration.Companion.seconds

fun <T> runBlockingWithTimeout(
    block: suspend CoroutineScope.() -> T
): T = runBlocking {
    // Blocks the calling thread for at most two seconds; on expiry throws
    // TimeoutCancellationException.
    withTimeout(2.seconds, block)
}
