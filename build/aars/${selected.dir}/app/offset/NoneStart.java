package app.offset;

public final class NoneStart implements StartPosition {
    /**
     * Always returns -1.0, the same result as DefaultStart.
     */
    @Override
    public final double getStart() {
        return -1.0;
    }
}
