package app.fill;

import java.util.concurrent.Callable;

import o40.b0_2;

public interface TaskScheduler {
    <T> void execute(Callable<T> callable, FillCallback<T> fillCallback, Long timeout, RequestParams requestParams);

    b0_2 getScope();

    void post(Runnable runnable);

    void postDelayed(Runnable runnable);

    void postOnMain(Runnable runnable);

    void shutdown();
}
