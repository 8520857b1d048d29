// Stand-in for the player SDK's text request (its copy of an HTTP request library's string
// request): the URL to GET, the listener the body goes to and the one an error goes to.
// app/callbacks/WebVttCaptionController queues one for each external chapters track.
package app.requests;

public class CaptionRequest {
    /** Gets the response body. */
    public interface Listener {
        void onResponse(String response);
    }

    /** Gets the failure. */
    public interface ErrorListener {
        void onErrorResponse(Exception error);
    }

    public final String url;
    public final Listener listener;
    public final ErrorListener errorListener;

    public CaptionRequest(String url, Listener listener, ErrorListener errorListener) {
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }
}
