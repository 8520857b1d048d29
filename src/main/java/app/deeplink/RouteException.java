package app.deeplink;

/**
 * A deep link or command that a {@link DeepLinkRouter} cannot carry out, with its reason.
 */
public class RouteException extends Exception {

    public RouteException(String message) {
        super(message);
    }
}
