package ads.execution;

/**
 * Three outcomes of a task: no result, a failure, or a result. Each outcome receives the event
 * data.
 */
public interface ResultCallback<T> {
    void onEmpty(EventData params);
    void onError(Throwable throwable, EventData data);
    void onComplete(T result, EventData eventParams);

}
