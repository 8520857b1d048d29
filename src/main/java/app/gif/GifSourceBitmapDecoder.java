/*
 * Turns a GifDecoder's next frame into a bitmap resource tied to a bitmap pool, so a GIF source
 * can be decoded through the ResourceDecoder contract.
 */
package app.gif;

import androidx.annotation.NonNull;

import java.io.IOException;

import app.option.Options;
import app.option.ResourceDecoder;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public final class GifSourceBitmapDecoder implements ResourceDecoder {

    public final BitmapPool bitmapPool;

    public GifSourceBitmapDecoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public boolean handles(@NonNull Object source, @NonNull Options options) throws IOException {
        // The cast runs even though its result is unused, so a source that is not a GifDecoder
        // throws ClassCastException here; any GifDecoder is accepted.
        GifDecoder gifSource = (GifDecoder) source;
        return true;
    }

    @Override
    public Resource decode(@NonNull Object source, int width, int height, @NonNull Options options) throws IOException {
        GifDecoder gifSource = (GifDecoder) source;
        // Width, height and options are not used; decoding works on gifSource.getNextFrame() with the bitmap
        // pool.
        return BitmapResource.obtain(gifSource.getNextFrame(), bitmapPool);
    }
}
