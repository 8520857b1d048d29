/*
 * Keeps the caption menu state in inherited LiveData: the caption list, the selected caption and a
 * has-tracks flag. It is fed by captions-list, caption-index and playlist-item events. Only
 * entries of kind CAPTIONS are kept, and that filtered list is used for indexing in both
 * directions. onPlayerConfig registers the three listeners and onDetach removes them. A new
 * playlist item clears everything until the next list arrives.
 */
package app.player.ui;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.captions.Caption;

import java.util.ArrayList;
import java.util.List;

import pe.CaptionKind;
import app.dispatch.LevelDispatcher;
import app.dispatch.MediaEventDispatcher;
import app.dispatch.PlaylistEventDispatcher;
import app.event.IntFlagEvent;
import app.event.ListIntEvent;
import app.event.PlaylistItemEvent;
import eventtype.ControlEvent;
import app.eventtype.PlaylistEvent;
import app.listener.CaptionIndexListener;
import app.listener.CaptionsListListener;
import app.listener.PlaylistItemListener;
import adstate.SubtitlesTrackSelector;
import app.ui.controls.PlayerContext;
import playback.ControlType;

public final class CaptionsPresenter
extends TrackListPresenter<Caption>
implements CaptionIndexListener, CaptionsListListener, PlaylistItemListener {
    public LevelDispatcher playlistEvents;
    public SubtitlesTrackSelector captionsRenderer;
    public PlaylistEventDispatcher captionsEvents;

    @Override
    @NonNull
    public final MutableLiveData getViewModel() {
        // Exposes only hasTracks; the list and the selection are read from the other inherited
        // fields.
        return super.hasTracks;
    }

    @Override
    public final void onPlayerConfig(PlayerConfig playerConfig) {
        super.onPlayerConfig(playerConfig);
        this.captionsEvents.addListener(ControlEvent.CAPTIONS_CHANGED, this);
        this.captionsEvents.addListener(ControlEvent.CAPTIONS_LIST, this);
        this.playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        // Starts with the flag off; super has just set trackList to an empty list.
        super.hasTracks.setValue(Boolean.FALSE);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.captionsEvents.removeListener(ControlEvent.CAPTIONS_CHANGED, this);
        this.captionsEvents.removeListener(ControlEvent.CAPTIONS_LIST, this);
        super.trackList.setValue(null);
        super.selectedTrack.setValue(null);
    }

    @Override
    public final void onRelease() {
        super.onRelease();
        this.playlistEvents = null;
        this.captionsEvents = null;
        this.captionsRenderer = null;
    }

    public final void selectCaption(Object item) {
        Caption caption = (Caption) item;
        // Any pick restarts the controls' auto-hide timer, even when nothing ends up selected.
        this.scheduleControlsHide();
        List<Caption> list = super.trackList.getValue();
        if (caption != null && list != null) {
            int index = list.indexOf(caption);
            // indexOf gives -1 for a caption not in the list, and Math.max turns that into track
            // 0.
            this.captionsRenderer.selectSubtitleTrack(Math.max(0, index));
        }
    }

    @Override
    public final void onCaptionIndexChanged(IntFlagEvent event) {
        int index = event.value;
        List<Caption> list = super.trackList.getValue();
        // An index outside the current list, or a null list, leaves the selection as it was.
        if (list != null && index >= 0 && index < list.size()) {
            super.selectedTrack.setValue(super.trackList.getValue().get(index));
        }
    }

    @Override
    public final void onItemChanged(PlaylistItemEvent playlistItemEvent) {
        super.trackList.setValue(null);
        super.selectedTrack.setValue(null);
        super.hasTracks.setValue(Boolean.FALSE);
    }

    @Override
    public final void onCaptionsListChanged(ListIntEvent event) {
        ArrayList<Caption> captions = new ArrayList<>();
        for (Caption caption : (ArrayList<Caption>) event.items) {
            // Entries of any other kind are dropped, so list positions refer to the filtered
            // captions only.
            if (caption.a() != CaptionKind.CAPTIONS) continue;
            captions.add(caption);
        }
        super.trackList.setValue(captions);
        // The flag needs at least two captions; a list with a single caption sets it false.
        super.hasTracks.setValue(captions.size() > 1);
        if (captions.size() > 0) {
            int current = event.oldIndex;
            // oldIndex is used as a position in the filtered list. An empty list or an
            // out-of-range index ends with no selection.
            if (current >= 0 && current < captions.size()) {
                super.selectedTrack.setValue(captions.get(current));
                return;
            }
        }
        super.selectedTrack.setValue(null);
    }

    public CaptionsPresenter(MediaEventDispatcher mediaEventDispatcher, ControlType controlType, PlayerContext playerContext) {
        super(mediaEventDispatcher, controlType, playerContext);
    }
}
