package app.offset;

/**
 * Returns exactly the value fixed at construction; it never changes.
 */
public abstract class ValueStart implements StartPosition {
    public final double value;

    public ValueStart(final double value) {
        this.value = value;
    }

    @Override
    public final double getStart() {
        return this.value;
    }
}
