package app.fill;

/**
 * Progress callbacks for one scheduled task; every call carries that task's RequestParams.
 */
public interface FillCallback<T> {

    void onStart(RequestParams requestParams);

    void onComplete(T result, RequestParams requestParams);

    void onError(Throwable error, RequestParams requestParams);
}
