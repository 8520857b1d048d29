// Stand-in for the player SDK's request queue (its copy of an HTTP request library): load() or add()
// GETs the request's URL on a worker thread and hands the body (a text request's string, an image
// request's decoded bitmap), or the failure, to the request's listeners on the main thread.
package app.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import app.net.ThumbnailRequest;
import app.requests.CaptionRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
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
                String text = new String(fetch(request.url), StandardCharsets.UTF_8);
                mainHandler.post(() -> request.listener.onResponse(text));
            } catch (Exception e) {
                mainHandler.post(() -> request.errorListener.onErrorResponse(e));
            }
        });
    }

    /** The name app/ads/bridge/ThumbnailCache queues its text request under. */
    public void add(CaptionRequest request) {
        load(request);
    }

    /** A body that does not decode as an image is a failure. */
    public void add(ThumbnailRequest request) {
        worker.execute(() -> {
            try {
                byte[] body = fetch(request.url);
                Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
                if (bitmap == null) {
                    throw new IOException("No image at " + request.url);
                }
                mainHandler.post(() -> request.listener.onResponse(bitmap));
            } catch (Exception e) {
                mainHandler.post(() -> request.errorListener.onImageError(e));
            }
        });
    }

    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
