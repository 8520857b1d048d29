package app.model;

/**
 * Immutable pair of ints; both fields are final and set only in this constructor.
 */
public final class RtbAdapterOptions {
    public final int first;
    public final int second;

    public RtbAdapterOptions(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
