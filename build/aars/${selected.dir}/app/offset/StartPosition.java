package app.offset;

/**
 * Implementations return either a stored value or a fixed -1.0.
 */
public interface StartPosition {
    double getStart();
}
