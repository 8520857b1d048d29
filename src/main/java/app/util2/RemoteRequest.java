/*
 * Contract for a remote request, giving its path, timestamp, sending step and a handler for status
 * code and body.
 */
package app.util2;

import java.io.IOException;

public interface RemoteRequest {
    String getPath();
    ResponseHandler getResponseHandler();
    long getTimestamp();
    boolean makeRequest(ReferrerManager manager) throws IOException;

    public interface ResponseHandler {
        boolean handle(ReferrerManager manager, int code, String response);
    }
}
