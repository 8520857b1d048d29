package app.ads.bridge;

/**
 * startTime and endTime are both inclusive bounds. A null crop means the whole image is used.
 */
public final class CaptionRegion {
    public final CropRect crop;
    public final double endTime;
    public final String imageKey;
    public final double startTime;

    public CaptionRegion(double d, double d2, CropRect cropRect, String str) {
        this.crop = cropRect;
        this.startTime = d;
        this.endTime = d2;
        this.imageKey = str;
    }
}
