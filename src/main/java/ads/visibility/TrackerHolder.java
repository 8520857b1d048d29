/*
 * Holds the current VisibilityTracker behind a lock. release stops the tracker and clears the
 * slot, and does nothing when the slot is empty, so repeated calls are harmless.
 */
package ads.visibility;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class TrackerHolder {
    @Nullable
    public VisibilityTracker tracker;
    @NonNull
    public final Object lock = new Object();

    public final void release() {
        synchronized (this.lock) {
            if (this.tracker != null) {
                this.tracker.stop();
                this.tracker = null;
            }
        }
    }
}
