/*
 * Resolves ad click URLs by following HTTP redirects by hand, and sends tracking requests through
 * an API obtained from the service locator. resolveRedirect walks Location headers one hop at a
 * time and returns early for store schemes or hosts, APK links and non-redirect responses.
 * sendTracking chooses between fetching a wall and sending impressions, depending on whether
 * parameters are given, and drops I/O failures.
 */
package app.calrivo;

import okhttp3.Response;
import quatatix.IxbeNiaUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import app.component.ServiceLocator;
import ui.Logger2;
import ui.NameInterner;

public final class UrlResolver {
    public static final Logger2 LOG;
    public final ArrayList pendingUrls;

    static {
        LOG = NameInterner.intern("BackendCommunication");
    }

    public UrlResolver() {
        this.pendingUrls = new ArrayList(20);
    }

    // Follows up to five redirects by hand and stops early at store links and APK files.
    public static String resolveRedirect(String redirectUrl, boolean redirect) throws IOException {
        URL redirectURL = null;
        for (int redirectCount = 0; redirectCount < 5; redirectCount++) {
            // Each hop resolves the current string against the previous URL, so relative Location
            // values work. On the first pass the base is null, so the input must be absolute.
            redirectURL = new URL(redirectURL, redirectUrl);
            // With redirect false, at most one request is made: the second pass returns the first
            // hop's target without connecting to it.
            if (redirectCount > 0 && !redirect) {
                return redirectURL.toString();
            }
            URLConnection c = redirectURL.openConnection();
            if (!(c instanceof HttpURLConnection)) {
                throw new MalformedURLException("Url is not http: " + redirectUrl);
            }
            HttpURLConnection connection = (HttpURLConnection) c;
            // Automatic following is turned off so that each Location header can be inspected
            // here. Connecting and reading each wait up to 30 seconds.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(false);
            String resolvedUrl;
            try {
                int responseCode;
                try {
                    connection.connect();
                    responseCode = connection.getResponseCode();
                } catch (IOException e) {
                    String message = e.getMessage();
                    // An IOException whose message starts with "Unknown protocol" still yields the
                    // response code. Other failures count as code 0, which is not 3xx, so the loop
                    // ends and returns the current URL.
                    responseCode = message != null && message.startsWith("Unknown protocol")
                            ? connection.getResponseCode() : 0;
                }
                String mURL = connection.getHeaderField("Location");
                if (IxbeNiaUtils.isNotBlank(mURL)) {
                    redirectUrl = mURL.trim();
                }
                // A target containing this marker aborts resolution with an IOException, which the
                // caller receives.
                if (redirectUrl.contains("bee7stopdeeplinking")) {
                    throw new IOException("Redirecting canceled");
                }
                try {
                    // Store links end resolution as soon as they appear and are returned as the
                    // raw string, not resolved against the base. Parse errors in these checks are
                    // ignored.
                    if (redirectUrl.startsWith("market://")) {
                        return redirectUrl;
                    }
                    if ("play.google.com".equals(new URL(redirectURL, redirectUrl).getHost())) {
                        return redirectUrl;
                    }
                } catch (Exception e2) {
                }
                try {
                    if (redirectUrl.startsWith("amzn://")) {
                        return redirectUrl;
                    }
                    if ("www.amazon.com".equals(new URL(redirectURL, redirectUrl).getHost())) {
                        return redirectUrl;
                    }
                } catch (Exception e3) {
                }
                // A 3xx code moves on to the next hop using the new Location.
                if (responseCode >= 300 && responseCode < 400) {
                    continue;
                }
                if (redirectUrl.endsWith(".apk")) {
                    return new URL(redirectURL, redirectUrl).toString();
                }
                resolvedUrl = new URL(redirectURL, redirectUrl).toString();
            } finally {
                connection.disconnect();
            }
            return resolvedUrl;
        }
        // Reached only after five 3xx hops; the last Location is returned without being requested.
        return new URL(redirectURL, redirectUrl).toString();
    }

    public static void sendTracking(String url, ArrayList urlParams) {
        try {
            IxbeNiaApi secondsToWait = ServiceLocator.Companion.getInstance().getSettings().create(IxbeNiaApi.class);
            // A null urlParams selects fetchWall; otherwise the list is sent with sendImpressions.
            // I/O errors are dropped without logging.
            Response response = (urlParams == null ? secondsToWait.fetchWall(url).execute() : secondsToWait.sendImpressions(url, urlParams).execute()).raw();
        } catch (IOException e) {
        }
    }
}
