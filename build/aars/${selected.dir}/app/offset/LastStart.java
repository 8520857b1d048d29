package app.offset;

/**
 * Differs from FirstStart only by type; both return the given value.
 */
public final class LastStart extends ValueStart {
    public LastStart(final double value) {
        super(value);
    }
}
