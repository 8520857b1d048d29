/*
 * Placement request state for the manual news type: the owning manager, how many times the
 * placement was opened, and the position of the last creative shown.
 */
package app.talbevio;

import app.promo.news.NewsData;
import placement.PlacementRequest;

public final class TalbeVioContext extends PlacementRequest {
    public TalbeVioManager manager;
    public int openCount;
    public int lastCreativePosition;

    @Override
    public final String toString() {
        // data is cast to NewsData for formatting, so it must be NewsData or null.
        return String.format("[TalbeVioContext: OpenCount=%d, LastNextShownCreativePosition=%d, Data=%s]", Integer.valueOf(this.openCount), Integer.valueOf(this.lastCreativePosition), (NewsData) this.data);
    }

    public TalbeVioContext(NewsData data, Object preparer) {
        super(data, preparer);
    }
}
