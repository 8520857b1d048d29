package app.offset;

/**
 * Differs from LastStart only by type; both return the given value.
 */
public final class FirstStart extends ValueStart {
    public FirstStart(final double value) {
        super(value);
    }
}
