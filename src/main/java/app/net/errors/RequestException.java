/*
 * Exception carrying only a message; since it extends RouteException, it is caught wherever
 * RouteException is.
 */
package app.net.errors;

import app.deeplink.RouteException;

public class RequestException extends RouteException {

    public RequestException(String message) {
        super(message);
    }
}
