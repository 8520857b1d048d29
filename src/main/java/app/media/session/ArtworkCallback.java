/*
 * Takes a loaded artwork bitmap and republishes the owning controller's session metadata with that
 * bitmap stored under the ART key. When the controller has no session, the bitmap is dropped.
 */
package app.media.session;

import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;

import app.ads5.BitmapLoader;
import app.media.session2.MediaSessionHolder;

public final class ArtworkCallback implements BitmapLoader.BitmapCallback {
    public final MediaPlaybackController owner;

    public ArtworkCallback(MediaPlaybackController controller) {
        this.owner = controller;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        MediaPlaybackController controller = this.owner;
        MediaSessionHolder holder = controller.session;
        if (holder != null) {
            MediaMetadataCompat metadata = holder.session.b.a();
            MediaMetadataCompat.Builder builder = controller.factory.getMetadataBuilder(metadata);
            builder.getClass();
            // This throws only when e lists the ART key with a type other than 2. Otherwise the
            // bitmap is put straight into builder.a and published as a new MediaMetadataCompat.
            if (MediaMetadataCompat.e.containsKey("android.media.metadata.ART")
                    && ((Integer) MediaMetadataCompat.e.get("android.media.metadata.ART")).intValue() != 2) {
                throw new IllegalArgumentException("The android.media.metadata.ART key cannot be used to put a Bitmap");
            }
            builder.a.putParcelable("android.media.metadata.ART", bitmap);
            MediaSessionHolder holder2 = controller.session;
            holder2.session.d(new MediaMetadataCompat(builder.a));
        }
    }
}
