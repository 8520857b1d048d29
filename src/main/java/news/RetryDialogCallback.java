package news;

/**
 * Told each time a news manager has new data (the parsed news, or null when there is none).
 */
public interface RetryDialogCallback {
   void onNewsData(Object data);
}
