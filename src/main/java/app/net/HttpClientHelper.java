/*
 * Performs one blocking HTTP GET with OkHttp and wraps the result in an HttpResponse. Each call
 * builds its own client that follows redirects and uses 10-second connect, read and write
 * timeouts. The static userAgent, when set, is sent with every request.
 */
package app.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpClientHelper {

    /**
     * Static and shared by all callers, so setting it changes every later fetch.
     */
    public static String userAgent;

    public static HttpResponse fetch(String url) throws IOException {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.followRedirects(true);
        builder.followSslRedirects(true);
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(10000L, TimeUnit.MILLISECONDS);

        OkHttpClient client = new OkHttpClient(builder);

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.method("GET", null);
        // Nothing sets a user agent before the first fetch; the header is then left out.
        if (userAgent != null) {
            requestBuilder.addHeader("User-Agent", userAgent);
        }
        requestBuilder.addHeader("Accept", "*/*");

        // execute() blocks the calling thread until a response arrives or a timeout expires;
        // network failures surface as IOException.
        Response response = client.newCall(requestBuilder.build()).execute();

        String body = null;
        // Only status 200 has its body read; any other code, including other 2xx codes, leaves
        // body null.
        if (response.code() == HttpURLConnection.HTTP_OK) {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                body = responseBody.string();
            }
        }
        // Closing after string() has consumed the body releases the connection; code() can still
        // be read afterwards.
        response.close();
        return new HttpResponse(body, response.code());
    }
}
