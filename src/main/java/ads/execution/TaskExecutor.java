/*
 * Contract for running work: background tasks, a callable with a timeout whose outcome goes to a
 * ResultCallback, posting or running on the main thread, shutdown, and the coroutine scope.
 */
package ads.execution;

import java.util.concurrent.Callable;

import kotlinx.coroutines.CoroutineScope;

public interface TaskExecutor {
    void execute(Runnable task);

    <T> void executeWithTimeout(Callable<T> task,
                            ResultCallback<T> callback,
                            Long timeout,
                            EventData eventParams);

    void postToMainThread(Runnable runnable);

    void executeOnMainThread(Runnable runnable);

    void shutdown();

    CoroutineScope getScope();
}
