package app.mobvista

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Checks the condition up to 20 times; the action runs once, on the first check that passes,
// a failed check waits before the next one.
fun retryWithCondition(
    scope: CoroutineScope,
    condition: () -> Boolean,
    action: () -> Unit
) {
    // Returns immediately. If every check fails, the loop waits up to 20 × bidTimeout in total,
    // and it ends early when scope is cancelled.
    scope.launch {
        repeat(20) {
            if (condition.invoke()) { action.invoke(); return@launch } else delay(MobvistaProxy.bidTimeout)
        }
    }
}
