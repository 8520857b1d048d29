package options;

/**
 * What the RTB renderer (ads/rtb/InventoryRenderer) hands its presenter with the creative: whether
 * the audience is child-directed, and the partner and user the creative is shown for.
 */
public class AdOptions {
    public final boolean childDirected;
    public final String uid;
    public final String userId;

    public AdOptions(boolean childDirected, String uid, String userId) {
        this.childDirected = childDirected;
        this.uid = uid;
        this.userId = userId;
    }
}
