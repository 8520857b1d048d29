/*
 * Presents the audio tracks of the current media in the audio-tracks settings submenu and forwards
 * the viewer's choice to audioTrackSelector as a track index. attach registers for AUDIO_TRACKS,
 * AUDIO_TRACK_CHANGED and PLAYLIST_ITEM events, and detach removes those same registrations.
 * Track-list events fill items and may preselect a track, and change events move selectedItem. A
 * new playlist item clears the list, the selection and the menu icon. destroy nulls the
 * dispatchers and the selector, so attach must not be called after it.
 */
package com.jwplayer.ui.casting;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.AudioTrackChangedEvent;
import com.jwplayer.pub.api.events.AudioTracksEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.audio.AudioTrack;
import com.jwplayer.pub.ui.viewmodels.AudiotracksMenuViewModel;

import java.util.List;

public final class AudioTracksMenu extends ItemListPresenter implements VideoPlayerEvents.OnAudioTrackChangedListener, VideoPlayerEvents.OnAudioTracksListener, VideoPlayerEvents.OnPlaylistItemListener, AudiotracksMenuViewModel {
    /**
     * Only true when there are at least two tracks and, on a change event, the reported index is
     * valid; attach and each new playlist item set it back to false.
     */
    private o1.u_2<Boolean> menuIconVisible;
    private app.events.AudioEventDispatcher audioEventBus;
    private app.events.PlaylistEventDispatcher playlistBus;
    private com.jwplayer.webview.AudioTrackBridge audioTrackSelector;

    public AudioTracksMenu(@NonNull app.events.AudioEventDispatcher audioEventDispatcher, @NonNull app.events.PlaylistEventDispatcher playlistEventDispatcher, @NonNull app.events.ControlsEventDispatcher controlsEventDispatcher, @NonNull com.jwplayer.ui.UiStateSource uiStateSource, com.jwplayer.webview.AudioTrackBridge audioTrackBridge) {
        super(controlsEventDispatcher, UiGroup.SETTINGS_AUDIOTRACKS_SUBMENU, uiStateSource);
        this.menuIconVisible = new o1.u_2<>();
        this.audioEventBus = audioEventDispatcher;
        this.playlistBus = playlistEventDispatcher;
        this.audioTrackSelector = audioTrackBridge;
    }

    /**
     * Reads the list returned by items.d(); a null list or a single track gives false, because
     * there is nothing to switch to.
     */
    private boolean hasMultipleTracks() {
        return this.items.d() != null && this.items.d().size() > 1;
    }

    @Override
    public final void selectItem(Object obj) {
        // The cast means any object other than an AudioTrack throws ClassCastException here.
        onItemSelected((AudioTrack) obj);
    }

    @Override
    public final void detach() {
        // super.detach drops the controls listener; the three event registrations made in attach
        // are then removed here.
        super.detach();
        this.audioEventBus.removeListener(eventtypes.AudioEvent.AUDIO_TRACK_CHANGED, this);
        this.audioEventBus.removeListener(eventtypes.AudioEvent.AUDIO_TRACKS, this);
        this.playlistBus.removeListener(eventtypes.PlaylistEventType.PLAYLIST_ITEM, this);
    }

    @Override
    public final void destroy() {
        super.destroy();
        // The references are cleared only after super.destroy has run; any later attach would
        // throw a NullPointerException on the null dispatchers.
        this.playlistBus = null;
        this.audioEventBus = null;
        this.audioTrackSelector = null;
    }

    @Override
    @NonNull
    public final androidx.lifecycle.o_2<Boolean> isMenuIconVisible() {
        return this.menuIconVisible;
    }

    @Override
    public final void onAudioTrackChanged(AudioTrackChangedEvent audioTrackChangedEvent) {
        int currentTrack = audioTrackChangedEvent.getCurrentTrack();
        List<AudioTrack> list = (List) this.items.d();
        // An index outside the list, such as 3 for a three-track list, gives null, which hides the
        // icon and leaves the current selection as it was.
        AudioTrack audioTrack = (list == null || currentTrack >= list.size() || currentTrack < 0) ? null : list.get(currentTrack);
        this.menuIconVisible.m(Boolean.valueOf(audioTrack != null && hasMultipleTracks()));
        if (audioTrack != null) {
            this.selectedItem.m(audioTrack);
        }
    }

    @Override
    public final void onAudioTracks(AudioTracksEvent audioTracksEvent) {
        // For example, tracks [A (default, auto-select), B] show the icon and select A; if no
        // track is both default and auto-select, the earlier selection is kept.
        this.items.m(audioTracksEvent.getAudioTracks());
        this.menuIconVisible.m(Boolean.valueOf(hasMultipleTracks()));
        if (audioTracksEvent.getAudioTracks().isEmpty()) {
            return;
        }
        // Preselect the first track that is both default and auto-selected
        for (AudioTrack audioTrack : audioTracksEvent.getAudioTracks()) {
            if (audioTrack.isDefaultTrack() && audioTrack.isAutoSelect()) {
                this.selectedItem.m(audioTrack);
                return;
            }
        }
    }

    @Override
    public final void onItemSelected(AudioTrack audioTrack) {
        // The track's position in the current list is what gets sent: choosing B in [A, B] sends
        // 1, and a track not in the list sends nothing.
        super.selectItem((Object) audioTrack);
        List list = (List) this.items.d();
        Integer valueOf = (list == null || !list.contains(audioTrack)) ? null : Integer.valueOf(list.indexOf(audioTrack));
        if (valueOf != null) {
            this.audioTrackSelector.setCurrentAudioTrack(valueOf.intValue());
        }
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        // Everything stays empty and hidden until the next AUDIO_TRACKS event arrives for the new
        // item.
        this.items.m(null);
        this.selectedItem.m(null);
        this.menuIconVisible.m(Boolean.FALSE);
    }

    @Override
    public final void attach(PlayerConfig playerConfig) {
        // The icon and the UI layer both start hidden after every attach.
        super.attach(playerConfig);
        this.audioEventBus.addListener(eventtypes.AudioEvent.AUDIO_TRACKS, this);
        this.audioEventBus.addListener(eventtypes.AudioEvent.AUDIO_TRACK_CHANGED, this);
        this.playlistBus.addListener(eventtypes.PlaylistEventType.PLAYLIST_ITEM, this);
        this.menuIconVisible.m(Boolean.FALSE);
        setUiLayerVisibility(Boolean.FALSE);
    }
}
