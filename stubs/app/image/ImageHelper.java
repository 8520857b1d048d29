// Stand-in for the player SDK's image loader (app.image.ImageHelper; no file of the tree holds it):
// the logo view (LogoView.u) and the overlay (OverlayView.w) hold one, and the posted task
// androidx.media3.exoplayer.analytics.PairRunnable case 22 loads an image URL into a view through it. The image
// is read and decoded on a thread of its own and set on the view's thread; a null or empty URL
// clears the view's image, and an image that can't be read leaves it as it is.
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageHelper {
    public static void load(String url, ImageView view) {
        if (url == null || url.isEmpty()) {
            view.setImageDrawable(null);
            return;
        }
        new Thread(() -> {
            Bitmap bitmap;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return;
            }
            if (bitmap != null) {
                view.post(() -> view.setImageBitmap(bitmap));
            }
        }).start();
    }
}
