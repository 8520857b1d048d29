package app.di6;

public final class DiException extends RuntimeException {
    public DiException(String message) {
        super(message);
    }

    public DiException(String message, Throwable cause) {
        super(message, cause);
    }
}
