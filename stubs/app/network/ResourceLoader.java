// Stand-in for the player SDK's request queue (its copy of an HTTP request library): load() GETs
// the request's URL on a worker thread and hands the body, or the failure, to the request's
// listeners on the main thread.
package app.network;

import android.os.Handler;
import android.os.Looper;

import app.requests.CaptionRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResourceLoader {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void load(CaptionRequest request) {
        worker.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                try {
                    int code = connection.getResponseCode();
                    if (code < 200 || code > 299) {
                        throw new java.io.IOException("HTTP " + code + " for " + request.url);
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            body.write(buffer, 0, n);
                        }
                    }
                    String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
                    mainHandler.post(() -> request.listener.onResponse(text));
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                mainHandler.post(() -> request.errorListener.onErrorResponse(e));
            }
        });
    }
}
