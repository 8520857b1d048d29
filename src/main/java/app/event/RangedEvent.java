package app.event;

import playback.Listenable;

/**
 * Base of the HLS playlist tags that span a time range (EXT-X-DATERANGE, EXT-X-PROGRAM-DATE-TIME):
 * the raw tag line and the range it covers, in seconds from the playlist start. Subclasses name
 * their kind, which readers use before casting.
 */
public abstract class RangedEvent extends EventBase {
    public final String tag;
    public final double startSeconds;
    public final double endSeconds;

    public RangedEvent(Listenable listenable, String tag, double startSeconds, double endSeconds) {
        super(listenable);
        this.tag = tag;
        this.startSeconds = startSeconds;
        this.endSeconds = endSeconds;
    }

    public abstract RangeKind getKind();

    public enum RangeKind {
        DATE_RANGE,
        PROGRAM_DATE_TIME
    }
}
