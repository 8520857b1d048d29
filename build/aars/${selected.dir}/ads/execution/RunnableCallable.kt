package ads.execution

import java.util.concurrent.Callable

/**
 * Adapts a Runnable so it can be passed where a Callable is expected.
 */
class RunnableCallable(
    private val runnable: Runnable
) : Callable<Unit> {
    override fun call() {
        runnable.run()
    }
}
