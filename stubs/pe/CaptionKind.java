// Stand-in for the player SDK's kind of a playlist item's track.
package pe;

public enum CaptionKind {
    CAPTIONS,
    CHAPTERS,
    THUMBNAILS
}
