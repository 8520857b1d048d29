/*
 * Reports an impression by opening a connection to the URL that the builder derives from the
 * stored address; it runs as a Runnable, here on the network executor. Both timeouts are 30 s and
 * the user agent is sent empty. Only the response code is read, plus the error body on error
 * codes, and nothing is returned to the caller. Any exception is swallowed, and the connection is
 * disconnected when the request ends.
 */
package news;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.Marker;

import app.init.LoggerHolder;
import io.StreamUtils;

public class ImpressionRequest implements Runnable {
    public final PromoData urlBuilder;
    public final String url;

    public ImpressionRequest(PromoData urlBuilder, String url, String errorMessage) {
        this.urlBuilder = urlBuilder;
        this.url = url;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            // Asking for the response code below is what sends the request.
            connection = (HttpURLConnection) new URL(urlBuilder.buildUrl(url)).openConnection();
            connection.setReadTimeout(30000);
            connection.setConnectTimeout(30000);
            connection.setRequestProperty("USER-AGENT", "");
            // Only codes above 400 read the error body: 404 or 500 read it, while 400 and 200 do
            // not.
            if (connection.getResponseCode() > 400) {
                InputStream stream = connection.getErrorStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                StreamUtils.copy(stream, out);
                String result = new String(out.toByteArray());
                if (!result.isEmpty()) {
                    Logger logger = LoggerHolder.getLogger();
                    Marker marker = PromoData.MARKER;
                    Objects.requireNonNull(logger);
                }
            }
        } catch (Exception ignored) {
            if (connection != null) {
                connection.disconnect();
            }
            Logger logger = LoggerHolder.getLogger();
            Marker marker = PromoData.MARKER;
            Objects.requireNonNull(logger);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
