package app.ads.bridge;

/**
 * All fields default to 0. A zero width or height makes Bitmap.createBitmap throw
 * IllegalArgumentException.
 */
public final class CropRect {
    public int height;
    public int x;
    public int y;
    public int width;
}
