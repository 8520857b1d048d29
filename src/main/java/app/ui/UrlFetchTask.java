/*
 * Runs one of two deferred jobs, chosen by which constructor built it. Mode 0 records a news item
 * holder's preview width and re-binds the holder on the news view if it is still the controller's
 * selected item. Mode 1 opens a connection to a URL and reports nothing back.
 */
package app.ui;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.UrlRequester;
import news.NewsController;
import ui.Logger2;
import util.StreamUtils;

public final class UrlFetchTask implements Runnable {
    public final int mode;
    public final Object target;
    public final Object argument;

    /**
     * Selects mode 1, storing the requester as target and the URL as argument.
     */
    public UrlFetchTask(UrlRequester urlRequester, String url, String str) {
        this.mode = 1;
        this.target = urlRequester;
        this.argument = url;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                CachedResponsePriceLogTask cachedResponsePriceLogTask = (CachedResponsePriceLogTask) target;
                // Records the preview width at run time, before the selection check, so it is
                // updated even when no re-bind follows.
                cachedResponsePriceLogTask.previewWidth = cachedResponsePriceLogTask.previewView.getWidth();
                NewsController newsController = cachedResponsePriceLogTask.controller;
                if (newsController != null) {
                    CachedResponsePriceLogTask cachedResponsePriceLogTask2 = newsController.selectedItem;
                    CachedResponsePriceLogTask cachedResponsePriceLogTask3 = (CachedResponsePriceLogTask) argument;
                    // Compares by reference: the argument holder is re-bound only if it is the
                    // very object the controller has selected, and a null selection never matches.
                    if (cachedResponsePriceLogTask3 == cachedResponsePriceLogTask2 && cachedResponsePriceLogTask3 != null) {
                        SelsaNixView selsaNixView = newsController.newsView;
                        if (selsaNixView != null) {
                            selsaNixView.bindState(cachedResponsePriceLogTask3);
                            break;
                        }
                    }
                }
                break;
            default:
                UrlRequester urlRequester = (UrlRequester) target;
                HttpURLConnection httpURLConnection = null;
                try {
                    httpURLConnection = (HttpURLConnection) new URL(urlRequester.passThrough((String) argument)).openConnection();
                    Logger2 logger = UrlRequester.LOG;
                    // Timeouts are 30000 ms each. They and the header are set before
                    // getResponseCode, which sends the request; request properties cannot be set
                    // once connected.
                    httpURLConnection.setReadTimeout(30000);
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setRequestProperty("USER-AGENT", "");
                    // Only codes above 400 read the error body, so 404 or 500 does, while 400
                    // itself and success codes do not.
                    if (httpURLConnection.getResponseCode() > 400) {
                        // Reads the error body; its content is not used.
                        InputStream inputStream = httpURLConnection.getErrorStream();
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        StreamUtils.copy(inputStream, byteArrayOutputStream);
                        Object obj2 = new String(byteArrayOutputStream.toByteArray());
                    }
                } catch (Exception e2) {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    Logger2 logger = UrlRequester.LOG;
                } finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
                break;
        }
    }

    /**
     * Selects mode 0, with the holder to measure as target and the holder to compare against the
     * selection as argument.
     */
    public UrlFetchTask(CachedResponsePriceLogTask cachedResponsePriceLogTask, CachedResponsePriceLogTask cachedResponsePriceLogTask2) {
        this.mode = 0;
        this.target = cachedResponsePriceLogTask;
        this.argument = cachedResponsePriceLogTask2;
    }
}
