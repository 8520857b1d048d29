package app.di;

/**
 * Unchecked error for dependency lookup; the second constructor keeps the cause.
 */
public final class DiException extends RuntimeException {

    public DiException(final String message) {
        super(message);
    }

    public DiException(final String message, final Exception e) {
        super(message, e);
    }

}
