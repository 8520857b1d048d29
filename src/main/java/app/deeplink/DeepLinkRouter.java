package app.deeplink;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Decodes URI data and passes it on to {@link #handle(String, Map)}, which subclasses implement.
 */
public abstract class DeepLinkRouter {

    /**
     * Parses the host and the query parameters of the given URI and passes them to
     * {@link #handle(String, Map)}.
     *
     * @param uri URI as received in IntentReceiver
     * @throws NoSuchMethodException        if thrown by {@link #handle(String, Map)}
     * @throws UnsupportedEncodingException if a parameter cannot be decoded
     */
    public void route(Uri uri) throws NoSuchMethodException, RouteException, UnsupportedEncodingException {

        String domain = uri.getHost();

        Map<String,String> params = new LinkedHashMap<>();
        // The still-encoded query is split on '&' and '=' before decoding, so encoded '&' or '='
        // inside a value do not split it.
        String query = uri.getEncodedQuery();
        if (query != null) {
            for (String param : query.split("&")) {
                String key;
                String val;
                int equals = param.indexOf("=");
                // A key is decoded only when it is non-empty and followed by '='. A parameter like
                // "flag" or "=x" is stored whole and undecoded, with a null value.
                if (equals > 0) {
                    key = URLDecoder.decode(param.substring(0, equals), "UTF-8");
                    // "a=" gives key "a" with a null value, the same as a parameter without '='.
                    val = equals > 0 && param.length() > equals + 1 ? URLDecoder.decode(param.substring(equals + 1), "UTF-8") : null;
                } else {
                    key = param;
                    val = null;
                }
                // A repeated key keeps its first position but takes the last value.
                params.put(key, val);
            }
        }

        handle(domain, params);

    }

    /**
     * Handles the parsed URI data.
     *
     * @param domain the host of the URI
     * @param params the decoded query parameters; a value is null when the parameter has none
     * @throws NoSuchMethodException
     */
    public abstract void handle(String domain, Map<String, String> params) throws NoSuchMethodException, RouteException;
}
