package ads.execution

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

/**
 * Always waits the full timeout first, then evaluates block once and passes the result on.
 */
suspend fun <T> waitFor(
    timeout: Duration = 3.seconds,
    block: () -> T,
    callback: (T) -> Unit,
) {
    delay(timeout)
    // Execute callback
    callback.invoke(block.invoke())
}
