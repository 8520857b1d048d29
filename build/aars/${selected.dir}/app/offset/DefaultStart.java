package app.offset;

public final class DefaultStart implements StartPosition {
    /**
     * Always returns -1.0, the same result as NoneStart.
     */
    @Override
    public final double getStart() {
        return -1.0;
    }
}
