/*
 * Contract for running a callable with an optional timeout and reporting through FillCallback,
 * plus posting runnables, exposing a coroutine scope and shutting down.
 */
package app.fill;

import java.util.concurrent.Callable;

import kotlinx.coroutines.CoroutineScope;

public interface TaskScheduler {
    <T> void execute(Callable<T> callable, FillCallback<T> fillCallback, Long timeout, RequestParams requestParams);

    CoroutineScope getScope();

    void post(Runnable runnable);

    void postDelayed(Runnable runnable);

    void postOnMain(Runnable runnable);

    void shutdown();
}
