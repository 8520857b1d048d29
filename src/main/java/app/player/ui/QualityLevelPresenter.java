/*
 * Presents adaptive quality levels: the level list, the selected level, a current-quality label
 * and a more-than-one-level flag. These are updated from levels, level change, visual quality and
 * playlist events. User choices go to PlayerBridge.setCurrentQuality as a list position. When a
 * new level list arrives, it tries to keep the previously selected level by matching labels.
 */
package app.player.ui;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.ixtenix.talkingtomtimerush.R;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.dispatch.LevelDispatcher;
import app.dispatch.MediaEventDispatcher;
import app.dispatch.StateDispatcher;
import app.event.ListIndexEvent;
import app.event.PlaylistItemEvent;
import app.event.LevelChangeEvent;
import app.event.ScaleEvent;
import app.eventtype.PlaylistEvent;
import app.eventtype.QualityEventType;
import app.listener2.LevelsListener;
import app.listener2.PlaylistClearedListener;
import app.listener2.QualityChangeListener;
import app.listener2.VisualQualityListener;
import app.player2.PlayerBridge;
import app.context.ContextHolder;
import app.ui.controls.PlayerContext;
import playback.ControlType;

public final class QualityLevelPresenter extends TrackListPresenter<QualityLevel> implements
        LevelsListener, QualityChangeListener, PlaylistClearedListener, VisualQualityListener {

    /**
     * Captures a resolution such as "720p", case-insensitively.
     */
    public static final Pattern resolutionPattern;
    /**
     * Captures a bitrate such as "800 kbps" or "800kbps"; the space is optional but stays in the
     * captured text.
     */
    public static final Pattern bitratePattern;

    public MutableLiveData<String> currentLabel;
    public StateDispatcher playerEvents3;
    public LevelDispatcher playlistEvents;
    public ContextHolder resources;
    public PlayerBridge qualityController;

    /**
     * Loaded from resources in onPlayerConfig; it is both the reset label and the prefix of
     * automatic-quality labels.
     */
    public String autoLabel;

    @Override
    public final void onPlayerConfig(PlayerConfig config) {
        super.onPlayerConfig(config);
        Context context = (Context) resources.context;
        autoLabel = context.getString(R.string.jwplayer_auto);
        playerEvents3.addListener(QualityEventType.LEVELS, this);
        playerEvents3.addListener(QualityEventType.LEVELS_CHANGED, this);
        playerEvents3.addListener(QualityEventType.VISUAL_QUALITY, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        // Until levels arrive, the label shows only the auto text and the flag is false.
        currentLabel.setValue(autoLabel);
        hasTracks.setValue(false);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        playerEvents3.removeListener(QualityEventType.LEVELS, this);
        playerEvents3.removeListener(QualityEventType.LEVELS_CHANGED, this);
        playerEvents3.removeListener(QualityEventType.VISUAL_QUALITY, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        // Also clears the list and the selection, so a reattached presenter starts without the old
        // levels.
        trackList.setValue(null);
        selectedTrack.setValue(null);
    }

    @Override
    public final void onRelease() {
        super.onRelease();
        playerEvents3 = null;
        playlistEvents = null;
        resources = null;
        qualityController = null;
    }

    public final boolean hasMultipleLevels() {
        return trackList.getValue() != null && trackList.getValue().size() > 1;
    }

    public final void selectLevel(QualityLevel qualityLevel) {
        scheduleControlsHide();
        // Needs a non-null list, or indexOf throws; a level not in the list gives -1 and nothing
        // is sent.
        int index = trackList.getValue().indexOf(qualityLevel);
        if (index >= 0 && index < trackList.getValue().size()) {
            qualityController.setCurrentQuality(index);
        }
    }

    @Override
    public final MutableLiveData getViewModel() {
        return hasTracks;
    }

    @Override
    public final void onLevelsChanged(ListIndexEvent listIndexEvent) {
        // Starts from the event's own index, which is used unless a match for the current
        // selection changes it.
        int index = listIndexEvent.newTime;
        List<QualityLevel> levels = listIndexEvent.items;
        Object obj = selectedTrack.getValue();
        if (obj != null) {
            QualityLevel currentLevel = (QualityLevel) obj;
            outer: {
                // Keep the current selection: match by label, then by resolution, then by bitrate.
                Iterator<QualityLevel> iterator = levels.iterator();
                while (iterator.hasNext()) {
                    QualityLevel qualityLevel = iterator.next();
                    String str1 = qualityLevel.b();
                    String str2 = ((QualityLevel) currentLevel).b();
                    boolean match = false;
                    // An exact label match skips both pattern checks; this relies on b() not
                    // returning null.
                    if (!str1.equals(str2)) {
                        Matcher matcher = resolutionPattern.matcher(str1);
                        String resA = matcher.find() ? matcher.group(1) : "";
                        Matcher matcher2 = resolutionPattern.matcher(str2);
                        String resB = matcher2.find() ? matcher2.group(1) : "";
                        // Both labels must contain a resolution: "HD 720p" and "720P" match, but
                        // "Low" and "Medium" both yield "" and never match this way.
                        if (!resA.isEmpty() && !resB.isEmpty() && resA.equalsIgnoreCase(resB)) {
                            match = true;
                        }
                        if (!match ) {
                            match = false;
                            Matcher matcher3 = bitratePattern.matcher(str1);
                            String bitA = matcher3.find() ? matcher3.group(1) : "";
                            Matcher matcher4 = bitratePattern.matcher(str2);
                            String bitB = matcher4.find() ? matcher4.group(1) : "";
                            // "800 kbps" matches "800 KBPS", but not "800kbps", because the
                            // captured text differs by the space.
                            if (!bitA.isEmpty() && !bitB.isEmpty() && bitA.equalsIgnoreCase(bitB)) {
                                match = true;
                            }
                            if (!match) {
                                continue;
                            }
                        }
                    }
                    // The matched level's c becomes index, which is later used as a position in
                    // levels; the player is told only when it differs from the current level's c.
                    index = qualityLevel.c;
                    if (((QualityLevel) currentLevel).c != index) {
                        qualityController.setCurrentQuality(index);
                    }
                    break outer;
                }
                // Otherwise fall back to a level with the same d value.
                for (QualityLevel qualityLevel : levels) {
                    // Used only when no label matched; the first level with the same d wins.
                    if (((QualityLevel) currentLevel).d == qualityLevel.d) {
                        index = qualityLevel.c;
                        if (((QualityLevel) currentLevel).c != index) {
                            qualityController.setCurrentQuality(index);
                        }
                        break outer;
                    }
                }
                index = listIndexEvent.newTime;
            }
        }
        // An out-of-range index leaves the selection unchanged, but the list and the flag are
        // still updated.
        if (index >= 0 && index < levels.size()) {
            selectedTrack.setValue(levels.get(index));
        }
        trackList.setValue(levels);
        hasTracks.setValue(hasMultipleLevels());
    }

    @Override
    public final void onQualityChanged(LevelChangeEvent qualityChangedEvent) {
        String text;
        QualityLevel level = qualityChangedEvent.level;
        LevelChangeEvent.Reason reason = qualityChangedEvent.reason;
        boolean isAutoReason = reason == LevelChangeEvent.Reason.AUTO
                || reason == LevelChangeEvent.Reason.INITIAL;
        String base = autoLabel;
        // Only automatic mode with an AUTO or INITIAL reason appends the level label: autoLabel
        // "Auto" and level "720p" give "Auto - 720p"; any other case shows just autoLabel.
        if (qualityChangedEvent.mode == LevelChangeEvent.Mode.AUTO && isAutoReason) {
            StringBuilder sb = new StringBuilder();
            sb.append(base);
            sb.append(" - ");
            sb.append(level.b());
            text = sb.toString();
        } else {
            text = base;
        }
        currentLabel.setValue(text);
        hasTracks.setValue(hasMultipleLevels());
    }

    public final void onItemSelected(Object item) {
        QualityLevel level = (QualityLevel) item;
        selectLevel(level);
    }

    @Override
    public final void onPlaylistCleared(PlaylistItemEvent playlistItemEvent) {
        // Leaves selectedTrack and currentLabel as they were; only the list and the flag reset.
        trackList.setValue(null);
        hasTracks.setValue(false);
    }

    @Override
    public final void onVisualQualityChanged(ScaleEvent scaleEvent) {
        List<QualityLevel> list = trackList.getValue();
        if (list != null) {
            int scale = scaleEvent.snapshotType;
            // snapshotType is used as a position; a value outside the list keeps the previous
            // selection.
            if (scale >= 0 && scale < list.size()) {
                selectedTrack.setValue(list.get(scale));
            }
        }
        hasTracks.setValue(hasMultipleLevels());
    }

    public QualityLevelPresenter(MediaEventDispatcher dispatcher, ControlType ctx, PlayerContext playerContext) {
        super(dispatcher, ctx, playerContext);
    }

    static {
        resolutionPattern = Pattern.compile("([0-9]+p)", Pattern.CASE_INSENSITIVE);
        bitratePattern = Pattern.compile("([0-9]+ ?kbps)", Pattern.CASE_INSENSITIVE);
    }
}
