package app.fill

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

suspend fun <T> waitFor(
    timeout: Duration = 3.seconds,
    block: () -> T,
    onResult: (T) -> Unit
) {
    // block runs only after the full delay. Cancelling during the delay skips both.
    delay(timeout)
    onResult(block())
}
