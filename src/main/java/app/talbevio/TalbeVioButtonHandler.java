package app.talbevio;

import ui.Logger2;
import ui.NameInterner;
import video.VideoInfo;

public final class TalbeVioButtonHandler {
    public static final Logger2 LOG;
    public VideoInfo view;
    public TalbeVioCreativeData creativeData;

    static {
        LOG = NameInterner.intern("TalbeVioButtonHandler");
    }

    /**
     * True only while the view is not ready. In that case canUnplayed allows it outright;
     * otherwise the view must not be done yet.
     */
    public final boolean canDisplay(boolean canUnplayed) {
        boolean canShow;
        synchronized (this) {
            if (!view.isReady()) {
                if (canUnplayed) {
                    canShow = true;
                } else {
                    canShow = !this.view.isDone;
                }
            } else {
                canShow = false;
            }
        }
        return canShow;
    }

    @Override
    public final String toString() {
        // Reads view fields directly, so view must be set before toString is called.
        Object[] objArr = new Object[]{this.creativeData, Boolean.valueOf(this.view.isPreparing), Boolean.valueOf(this.view.isDone), Boolean.valueOf(this.view.isReady())};
        return String.format("[TalbeVioButtonHandler: CreativeData=%s, IsPreparing=%s, IsDone=%s, IsReady=%s]", objArr);
    }
}
