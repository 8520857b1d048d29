// Stand-in for the player SDK's image request (its copy of an HTTP request library's image
// request): the URL to GET, the listener the decoded bitmap goes to, the scale type (CENTER: the
// image as it is) and the listener a failure goes to. ads/callbacks/MultiCallbackHandler case 1
// queues one for each image of a thumbnails track.
package app.net;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ThumbnailRequest {
    /** Gets the decoded image. */
    public interface Listener {
        void onResponse(Bitmap response);
    }

    /** Gets the failure (named as androidx/media3/exoplayer/analytics/y_2 case 4 names it). */
    public interface ErrorListener {
        void onImageError(Exception error);
    }

    public final String url;
    public final Listener listener;
    public final ImageView.ScaleType scaleType;
    public final ErrorListener errorListener;

    public ThumbnailRequest(String url, Listener listener, ImageView.ScaleType scaleType, ErrorListener errorListener) {
        this.url = url;
        this.listener = listener;
        this.scaleType = scaleType;
        this.errorListener = errorListener;
    }
}
