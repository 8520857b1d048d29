package lornetia

import kotlinx.coroutines.CancellableContinuation

/**
 * What a retried start-up sign-in carries on with: the start flow, whether it retries, and the
 * start's continuation, which stays suspended until the sign-in flow is done with it.
 */
internal class ActivityHolder(
    val flow: AuthFlow,
    val shouldRetry: Boolean,
    val continuation: CancellableContinuation<Unit>,
) : InitializeSuccessTask
