package ads.mobvista

import kotlinx.coroutines.delay

// Checks the condition up to 20 times, waiting between checks, and runs the action once it holds.
suspend fun retryWithCondition(condition: () -> Boolean, action: () -> Unit) {
    // At most 20 checks. If the condition never holds, action is skipped after 20 waits of
    // initTimeout.
    repeat(20) {
        if (condition()) {
            action()
            return
        } else {
            delay(MobvistaProxy.initTimeout)
        }
    }
}
