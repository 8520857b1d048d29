// Stand-in for the player SDK's thumbnail region: the part of a sprite image (from a VTT cue's
// "#xywh=x,y,width,height" fragment) that holds one thumbnail.
package com.jwplayer.thumbnails;

public final class ThumbnailRegion {
    public int x;
    public int y;
    public int width;
    public int height;
}
