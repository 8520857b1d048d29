package app.ads.bridge;

import app.requests.CaptionRequest;

/**
 * A merged lambda group (target, kind) of which this file holds one case: 0, the failure of the
 * thumbnails track request ThumbnailCache queues for a playlist item. The item's images were
 * already dropped when its request was queued, so no thumbnail is shown for it; nothing more is
 * done.
 */
public final class ThumbnailRequestCallback implements CaptionRequest.ErrorListener {
    public final Object target;
    public final int kind;

    public ThumbnailRequestCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onErrorResponse(Exception error) {
        switch (this.kind) {
            case 0:
                break;
            default:
                throw new IllegalStateException("no case " + this.kind);
        }
    }
}
