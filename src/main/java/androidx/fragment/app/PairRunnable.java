package androidx.fragment.app;

import android.widget.ImageView;

import app.image.ImageHelper;

/**
 * A merged lambda group (kind, first, second) of which this file holds one case: 28, which the
 * player's playlist rows (app/ui/adapters/PlaylistAdapter: a poster URL, or none to clear the next-up
 * image) post to the image view itself, and which loads the image URL into that view through the
 * SDK's image loader. No other case stands in any file.
 */
public final class PairRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public PairRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 28:
                ImageHelper.load((String) this.first, (ImageView) this.second);
                break;
            default:
                throw new IllegalStateException("no case " + this.kind);
        }
    }
}
