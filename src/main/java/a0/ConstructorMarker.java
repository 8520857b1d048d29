package a0;

/**
 * The marker type of CoreComponentImpl's constructor: a synthetic class that only tells that
 * constructor apart (callers pass null); it has no members and is never made.
 */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
