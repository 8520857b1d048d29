package app.cues;

/**
 * One chapter cue of a WebVTT track: its text and its start and end in whole seconds, as
 * app/callbacks/WebVttCaptionController builds them. Cues sort by start time, the order the
 * controller publishes them in.
 */
public final class CaptionCue implements Comparable<CaptionCue> {
    public final String text;
    public final long startTime;
    public final long endTime;

    public CaptionCue(String text, long startTime, long endTime) {
        this.text = text;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public int compareTo(CaptionCue other) {
        return Long.compare(startTime, other.startTime);
    }
}
