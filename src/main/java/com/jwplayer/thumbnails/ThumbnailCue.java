/*
 * One thumbnail entry: the time span in seconds it covers, its image url, and an optional crop
 * region, which is null when the whole image is used.
 */
package com.jwplayer.thumbnails;

public final class ThumbnailCue {
    public double startTime;
    public double endTime;
    public String url;
    public ThumbnailRegion region;

    public ThumbnailCue(double start, double end, ThumbnailRegion region, String url) {
        this.region = region;
        this.startTime = start;
        this.endTime = end;
        this.url = url;
    }
}
