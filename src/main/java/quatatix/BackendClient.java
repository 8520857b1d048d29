/*
 * Resolves an offer click URL hop by hop with automatic redirects turned off, and sends
 * impressions or config requests through the network client's ImpressionApi. resolveRedirects
 * keeps the current URL and the next target string, resolving each Location header against the
 * previous URL. It stops on a store link, a status below 300, a cancel token or five hops.
 * reportImpressions picks one of two calls by whether a list is given.
 */
package quatatix;

import app.ServiceLocator;

import app.init.LoggerHolder;

import com.ixtenix.felis.ixbenia.data.GWOfferData;
import com.ixtenix.felis.ixbenia.utils.GWImpression;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Response;

import org.slf4j.Logger;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

public class BackendClient {
    public static final Marker logMarker = MarkerFactory.getMarker("BackendCommunication");
    public List<GWOfferData> offers = new ArrayList<GWOfferData>(20);

    public String resolveRedirects(String s, final boolean acceptApk, final boolean followRedirects) throws IOException {
        URL url = null;
        int i = 0;
        while(i < 5) {
            // Each target is resolved against the previous hop's URL, so relative Locations work.
            // On the first pass url is null, so s must be absolute.
            url = new URL(url, s);
            if(i > 0 && !followRedirects) {
                Logger logger = LoggerHolder.getLogger();
                String.format("Resolved our click uro to: '{}'", url);
                Objects.requireNonNull(logger);
                return url.toString();
            }
            URLConnection inputStream = url.openConnection();
            if (inputStream instanceof HttpURLConnection) {
                final HttpURLConnection urlConnection = (HttpURLConnection)inputStream;
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);
                // This loop follows the redirects instead of HttpURLConnection, so every hop can
                // be inspected.
                urlConnection.setInstanceFollowRedirects(false);
                try {
                    int statusCode;
                    Logger logger = LoggerHolder.getLogger();
                    String.format("Connecting to '{}'...", s);
                    Objects.requireNonNull(logger);
                    try {
                        urlConnection.connect();
                        statusCode = urlConnection.getResponseCode();
                    } catch (IOException ex) {
                        // An IOException whose message starts with "Unknown protocol" still lets
                        // the code read the response code. Any other failure becomes status 0, and
                        // this pass then returns.
                        if(ex.getMessage() != null && ex.getMessage().startsWith("Unknown protocol")) {
                            statusCode = urlConnection.getResponseCode();
                        } else {
                            Objects.requireNonNull(LoggerHolder.getLogger());
                            statusCode = 0;
                        }
                    }
                    if (statusCode >= 400) {
                        Objects.requireNonNull(LoggerHolder.getLogger());
                    }
                    String location = urlConnection.getHeaderField("Location");
                    Objects.requireNonNull(LoggerHolder.getLogger());
                    // A blank or missing Location leaves s unchanged, so the current target is the
                    // one checked and returned below.
                    if (!IxbeNiaUtils.isNotBlank(location)) {
                        logger = LoggerHolder.getLogger();
                        String.format("No more redirection. Last URL: '{}'", s);
                        Objects.requireNonNull(logger);
                    } else {
                        s = location.trim();
                    }
                    final String redirect_READ_COMPLETE = "bee7stopdeeplinking";
                    // A target containing this token stops resolution with an IOException instead
                    // of returning a URL.
                    if (s.contains(redirect_READ_COMPLETE)) {
                        throw new IOException("Redirecting canceled");
                    }
                    String knownRedirect = "Got known redirect URL: '{}'";
                    try {
                        // A market scheme or the Play host returns s as received, without
                        // resolving it. If s can't be parsed, the exception is ignored and this
                        // check is skipped.
                        if (s.startsWith("market://") || "play.google.com".equals(new URL(url, s).getHost())) {
                            logger = LoggerHolder.getLogger();
                            String.format(knownRedirect, s);
                            Objects.requireNonNull(logger);
                            return s;
                        }
                    } catch (Exception ignored) {
                    }
                    try {
                        if (s.startsWith("amzn://") || "www.amazon.com".equals(new URL(url, s).getHost())) {
                            logger = LoggerHolder.getLogger();
                            String.format(knownRedirect, s);
                            Objects.requireNonNull(logger);
                            return s;
                        }
                    } catch (Exception ignored) {
                    }
                    // Any status below 300, including 0, returns s resolved against the current
                    // URL. Redirect codes and codes of 400 or more go on to the next hop.
                    if (statusCode < 300) {
                        if (acceptApk && s.endsWith(".apk")) {
                            logger = LoggerHolder.getLogger();
                            String.format("Got known apk URL: '{}'", s);
                            Objects.requireNonNull(logger);
                            return new URL(url, s).toString();
                        } else {
                            logger = LoggerHolder.getLogger();
                            String.format("No more redirection for URL: '{}'", s);
                            Objects.requireNonNull(logger);
                            return new URL(url, s).toString();
                        }
                    }
                } finally {
                    // Runs on every exit from the try, including the early returns and the cancel
                    // throw.
                    urlConnection.disconnect();
                }
                ++i;
                continue;
            } else {
                // HTTPS passes because its connection subclasses HttpURLConnection; any other
                // scheme is rejected here.
                throw new MalformedURLException("Url is not http: " + s);
            }
        }
        Logger logger = LoggerHolder.getLogger();
        String.format("Max redirects '{}' reached. Last URL: '{}'", 5, s);
        Objects.requireNonNull(logger);
        // Reached after five hops, returning the last target resolved instead of failing.
        return new URL(url, s).toString();
    }

    /** Report impressions/ get config. fetch Config if impression null*/
    public void reportImpressions(String url, List<GWImpression> impression) {
        Objects.requireNonNull(LoggerHolder.getLogger());
        try {
            ImpressionApi call = ServiceLocator.instance.getNetworkClient().create(ImpressionApi.class);
            Response<?> response;
            // A null list requests config; a non-null list, even an empty one, is sent as
            // impressions.
            if (impression == null) {
                response = call.fetchConfig(url).execute();
            } else {
                // execute is synchronous and blocks the calling thread until the response arrives.
                // An IOException is caught below, so the caller gets no signal.
                response = call.sendImpressions(url, impression).execute();
            }
            Logger logger = LoggerHolder.getLogger();
            int resposeCode = response.raw().code();
            Objects.requireNonNull(logger);
        } catch (IOException e) {
            Objects.requireNonNull(LoggerHolder.getLogger());
        }
    }
}
