package app.gif;

import androidx.annotation.NonNull;

import java.io.IOException;

import ra.t_2;

public final class GifSourceBitmapDecoder implements oa.i_2 {

    public final sa.b_2 bitmapPool;

    public GifSourceBitmapDecoder(sa.b_2 bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public boolean handles(@NonNull Object source, @NonNull oa.g_2 options) throws IOException {
        na.a_2 gifSource = (na.a_2) source;
        return true;
    }

    @Override
    public t_2 decode(@NonNull Object source, int width, int height, @NonNull oa.g_2 options) throws IOException {
        na.a_2 gifSource = (na.a_2) source;
        // Width, height and options are not used; decoding works on gifSource.a() with the bitmap
        // pool.
        return ya.d_2.c(gifSource.a(), bitmapPool);
    }
}
