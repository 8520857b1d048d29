// Stand-in for the player SDK's cue of the web player (a marker on the timeline, such as a chapter
// or an ad break): its begin and end (seconds, or a percentage of the duration such as "40%"),
// text and type.
package app.cues;

public class Cue {
    public final String begin;
    public final String end;
    public final String text;
    public final String type;

    public Cue(String begin, String end, String text, String type) {
        this.begin = begin;
        this.end = end;
        this.text = text;
        this.type = type;
    }

    /** The type under the name app/player/control/PlayerPresenter reads it by (the page's "cueType"). */
    public String getCueType() {
        return type;
    }
}
