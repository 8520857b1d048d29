/*
 * Presents the caption tracks of the current media in the captions settings submenu and forwards
 * the chosen caption to captionSelector as an index. attach registers for CAPTIONS_LIST,
 * CAPTIONS_CHANGED and PLAYLIST_ITEM events, and detach removes them and also empties the list and
 * the selection. A list event keeps only CAPTIONS-kind tracks and selects one by the event's
 * index. The menu icon uses the inherited iconVisible value, which is shown only when at least two
 * captions remain after that filter.
 */
package com.jwplayer.ui.casting;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.CaptionsChangedEvent;
import com.jwplayer.pub.api.events.CaptionsListEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.captions.CaptionType;
import com.jwplayer.pub.ui.viewmodels.CaptionsMenuViewModel;

import java.util.ArrayList;
import java.util.List;

public final class CaptionsMenu extends ItemListPresenter implements VideoPlayerEvents.OnCaptionsChangedListener, VideoPlayerEvents.OnCaptionsListListener, VideoPlayerEvents.OnPlaylistItemListener, CaptionsMenuViewModel {
    private app.events.CaptionsEventDispatcher captionsEventBus;
    private app.events.PlaylistEventDispatcher playlistEventBus;
    private com.jwplayer.webview.CaptionsBridge captionSelector;

    public CaptionsMenu(@NonNull app.events.CaptionsEventDispatcher captionsEventDispatcher, @NonNull app.events.PlaylistEventDispatcher playlistEventDispatcher, @NonNull app.events.ControlsEventDispatcher controlsEventDispatcher, @NonNull com.jwplayer.ui.UiStateSource uiStateSource, com.jwplayer.webview.CaptionsBridge captionsBridge) {
        super(controlsEventDispatcher, UiGroup.SETTINGS_CAPTIONS_SUBMENU, uiStateSource);
        this.captionsEventBus = captionsEventDispatcher;
        this.playlistEventBus = playlistEventDispatcher;
        this.captionSelector = captionsBridge;
    }

    @Override
    public final void selectItem(Object obj) {
        // The cast means any object other than a Caption throws ClassCastException here.
        onItemSelected((Caption) obj);
    }

    @Override
    public final void detach() {
        super.detach();
        this.playlistEventBus.removeListener(eventtypes.PlaylistEventType.PLAYLIST_ITEM, this);
        this.captionsEventBus.removeListener(eventtypes.CaptionsEvent.CAPTIONS_CHANGED, this);
        this.captionsEventBus.removeListener(eventtypes.CaptionsEvent.CAPTIONS_LIST, this);
        // Unlike a plain detach, stale captions are not kept for a later attach.
        this.items.m(null);
        this.selectedItem.m(null);
    }

    @Override
    public final void destroy() {
        super.destroy();
        this.playlistEventBus = null;
        this.captionsEventBus = null;
        this.captionSelector = null;
    }

    @Override
    @NonNull
    public final androidx.lifecycle.o_2<Boolean> isMenuIconVisible() {
        return this.iconVisible;
    }

    @Override
    public final void onCaptionsChanged(CaptionsChangedEvent captionsChangedEvent) {
        int currentTrack = captionsChangedEvent.getCurrentTrack();
        List list = (List) this.items.d();
        // An index outside the stored list, including negative ones, is ignored and the current
        // selection is kept.
        if (list == null || currentTrack < 0 || currentTrack >= list.size()) {
            return;
        }
        this.selectedItem.m((Caption) ((List) this.items.d()).get(currentTrack));
    }

    @Override
    public final void onCaptionsList(CaptionsListEvent captionsListEvent) {
        // Only tracks of kind CAPTIONS are offered in the menu
        ArrayList arrayList = new ArrayList();
        for (Caption caption : captionsListEvent.getCaptions()) {
            if (caption.getKind() == CaptionType.CAPTIONS) {
                arrayList.add(caption);
            }
        }
        this.items.m(arrayList);
        // For example, three tracks where two are CAPTIONS give a two-entry list and a visible
        // icon; a single caption hides it.
        this.iconVisible.m(Boolean.valueOf(arrayList.size() > 1));
        // The event's index is applied to the filtered list: with filtered [C0, C1], index 1
        // selects C1 and index 2 clears the selection.
        int currentCaptionIndex = captionsListEvent.getCurrentCaptionIndex();
        if (arrayList.size() <= 0 || currentCaptionIndex < 0 || currentCaptionIndex >= arrayList.size()) {
            this.selectedItem.m(null);
        } else {
            this.selectedItem.m((Caption) arrayList.get(currentCaptionIndex));
        }
    }

    @Override
    public final void onItemSelected(Caption caption) {
        super.selectItem((Object) caption);
        List list = (List) this.items.d();
        // A null caption or an empty state updates only the presenter's selection and sends
        // nothing to the selector.
        if (caption == null || list == null) {
            return;
        }
        // indexOf gives -1 for a caption that is not in the list; Math.max turns that into 0, so
        // an unknown caption sends index 0.
        this.captionSelector.setCurrentCaptions(Math.max(0, list.indexOf(caption)));
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        // The menu stays empty and hidden until the next CAPTIONS_LIST event.
        this.items.m(null);
        this.selectedItem.m(null);
        this.iconVisible.m(Boolean.FALSE);
    }

    @Override
    public final void attach(PlayerConfig playerConfig) {
        super.attach(playerConfig);
        this.captionsEventBus.addListener(eventtypes.CaptionsEvent.CAPTIONS_CHANGED, this);
        this.captionsEventBus.addListener(eventtypes.CaptionsEvent.CAPTIONS_LIST, this);
        this.playlistEventBus.addListener(eventtypes.PlaylistEventType.PLAYLIST_ITEM, this);
        this.iconVisible.m(Boolean.FALSE);
        setUiLayerVisibility(Boolean.FALSE);
    }
}
