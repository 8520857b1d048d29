/*
 * Groups the dispatcher objects passed to its constructor into public final fields, so that one
 * object can reach all of them. Every field holds a dispatcher despite its "Parser" suffix, and
 * the field names do not follow the dispatcher types: for example, bufferParser holds the
 * LevelDispatcher, errorParser the ConfigEventDispatcher and fullscreenParser the
 * PlaylistEventDispatcher. The class has no behaviour beyond construction. Since the fields are
 * final, replacing a dispatcher means building a new ParserSet.
 */
package app.player.parse;

import app.dispatch.AdEventDispatcher;
import app.dispatch.BooleanStateDispatcher;
import app.dispatch.ConfigEventDispatcher;
import app.dispatch.ErrorDispatcher;
import app.dispatch.FlagDispatcher;
import app.dispatch.GroupEventDispatcher;
import app.dispatch.LevelDispatcher;
import app.dispatch.MediaEventDispatcher;
import app.dispatch.ModeDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.dispatch.PlaylistEventDispatcher;
import app.dispatch.ProgressDispatcher;
import app.dispatch.ResultDispatcher;
import app.dispatch.SignalDispatcher;
import app.dispatch.StateDispatcher;
import app.dispatch.StatusDispatcher;
import app.dispatch.ViewEventDispatcher;

public final class ParserSet {

    /**
     * Read each field by its declared type, not its name: dataParser is the AdEventDispatcher and
     * captionParser is the ErrorDispatcher.
     */
    public final AdEventDispatcher dataParser;
    public final LevelDispatcher bufferParser;
    public final ErrorDispatcher captionParser;
    public final PlaybackEventDispatcher durationParser;
    public final ConfigEventDispatcher errorParser;
    public final PlaylistEventDispatcher fullscreenParser;
    public final MediaEventDispatcher seekParser;
    public final StatusDispatcher mediaParser;
    public final StateDispatcher volumeParser;
    public final SignalDispatcher qualityParser;
    public final BooleanStateDispatcher levelParser;
    public final ResultDispatcher adParser;
    public final GroupEventDispatcher cueParser;
    public final FlagDispatcher stateParser;
    public final ViewEventDispatcher trackParser;

    /**
     * Arguments are positional, so callers must follow the parameter order exactly. Each
     * assignment below pairs a field with the argument of its own dispatcher type.
     */
    public ParserSet(AdEventDispatcher adEventDispatcher,
                     LevelDispatcher levelDispatcher,
                     ErrorDispatcher errorDispatcher,
                     PlaybackEventDispatcher playbackEventDispatcher,
                     ConfigEventDispatcher configEventDispatcher,
                     PlaylistEventDispatcher playlistEventDispatcher,
                     MediaEventDispatcher mediaEventDispatcher,
                     StatusDispatcher statusDispatcher,
                     StateDispatcher stateDispatcher,
                     ProgressDispatcher progressDispatcher,
                     ModeDispatcher modeDispatcher,
                     SignalDispatcher signalDispatcher,
                     BooleanStateDispatcher booleanStateDispatcher,
                     ResultDispatcher resultDispatcher,
                     GroupEventDispatcher groupEventDispatcher,
                     FlagDispatcher flagDispatcher,
                     ViewEventDispatcher viewEventDispatcher) {
        // Assignments follow the argument types. To find which field holds a given dispatcher,
        // match by type: for example, qualityParser gets signalDispatcher, levelParser gets
        // booleanStateDispatcher, and trackParser gets viewEventDispatcher.
        dataParser = adEventDispatcher;
        bufferParser = levelDispatcher;
        captionParser = errorDispatcher;
        durationParser = playbackEventDispatcher;
        errorParser = configEventDispatcher;
        fullscreenParser = playlistEventDispatcher;
        seekParser = mediaEventDispatcher;
        mediaParser = statusDispatcher;
        volumeParser = stateDispatcher;
        // The list skips from stateDispatcher straight to signalDispatcher, so a field added for a
        // parameter in between must be inserted here in the same way.
        qualityParser = signalDispatcher;
        levelParser = booleanStateDispatcher;
        adParser = resultDispatcher;
        cueParser = groupEventDispatcher;
        stateParser = flagDispatcher;
        trackParser = viewEventDispatcher;
    }

}
