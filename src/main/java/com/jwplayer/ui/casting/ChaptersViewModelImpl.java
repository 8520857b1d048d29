/*
 * Exposes chapter data and chapter-menu visibility to the chapter UI by forwarding to injected
 * collaborators. The chapter list and current title come from the chapter state source, thumbnails
 * come from the thumbnail manager keyed by cue start time, and seeks and menu show/hide go through
 * the seek controller. The class keeps its own live values for fullscreen state and chapter-title
 * visibility. Fullscreen state only updates between attach and detach, because those calls
 * register and unregister this object as the fullscreen listener. Title visibility is recomputed
 * each time the UI layer or controls visibility is set, before the base class applies the change.
 */
package com.jwplayer.ui.casting;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.FullscreenEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.ui.models.VttCue;
import com.jwplayer.pub.ui.viewmodels.ChaptersViewModel;
import com.jwplayer.thumbnails.ThumbnailManager;

import java.util.List;

import app.events.ControlsEventDispatcher;
import app.events.FullscreenEventDispatcher;
import eventtypes.FullscreenEvent2;
import livedata.MutableLiveData;

public final class ChaptersViewModelImpl extends BaseViewModel implements VideoPlayerEvents.OnFullscreenListener, ChaptersViewModel {

    private final com.jwplayer.webview.EventDispatcher chapterSeekController;
    private FullscreenEventDispatcher fullscreenEventDispatcher;
    private com.jwplayer.ui.views.chapters.StateSource chapterMenuViewModel;
    private ThumbnailManager thumbnailProvider;
    /**
     * Starts false and changes only through onFullscreen, so it stays false until the first
     * fullscreen event after attach.
     */
    private MutableLiveData<Boolean> fullScreenState = new MutableLiveData<>(false);
    /**
     * Starts false; only setUiLayerVisibility and setControlsVisible write it, so it always
     * reflects the most recent of those two calls.
     */
    public MutableLiveData<Boolean> chapterTitleVisible = new MutableLiveData<>(false);

    public ChaptersViewModelImpl(
            @NonNull ControlsEventDispatcher controlsEventDispatcher,
            FullscreenEventDispatcher fullscreenEventDispatcher,
            com.jwplayer.ui.views.chapters.StateSource viewModel,
            ThumbnailManager thumbnailManager,
            com.jwplayer.webview.EventDispatcher chapterSeekController) {
        super(controlsEventDispatcher);
        this.fullscreenEventDispatcher = fullscreenEventDispatcher;
        this.chapterMenuViewModel = viewModel;
        this.thumbnailProvider = thumbnailManager;
        this.chapterSeekController = chapterSeekController;
    }

    @Override
    public void attach(final PlayerConfig config) {
        super.attach(config);
        // Registration is paired with the removal in detach; without it, isFullScreen would never
        // leave its initial false.
        fullscreenEventDispatcher.addListener(FullscreenEvent2.FULLSCREEN, this);
    }

    @Override
    public void detach() {
        super.detach();
        // detach must run before destroy, because destroy clears the dispatcher used here and a
        // later call would have nothing to remove the listener from.
        fullscreenEventDispatcher.removeListener(FullscreenEvent2.FULLSCREEN, this);
    }

    @Override
    public void destroy() {
        super.destroy();
        fullscreenEventDispatcher = null;
        thumbnailProvider = null;
    }

    @Override
    public androidx.lifecycle.LiveData<List<VttCue>> getChapterList() {
        return chapterMenuViewModel.chapterList;
    }

    @Override
    public androidx.lifecycle.LiveData<String> getCurrentChapterTitle() {
        return chapterMenuViewModel.currentChapterTitle;
    }

    @Override
    public Bitmap getThumbnailForChapter(VttCue position) {
        // The lookup key is only the cue's start time, so two cues with the same start time get
        // the same thumbnail; this also needs destroy not to have run, since destroy clears the
        // provider.
        return thumbnailProvider.getThumbnail(position.getStartTime());
    }

    @Override
    public void hideChapterMenu() {
        // The layer is hidden first, which also sets the chapter title to false, and then the seek
        // controller hides; showChapterMenu runs the same two steps with true and show.
        setUiLayerVisibility(false);
        chapterSeekController.hide();
    }

    @Override
    public androidx.lifecycle.LiveData<Boolean> isChapterTitleVisible() {
        return chapterTitleVisible;
    }

    @Override
    public androidx.lifecycle.LiveData<Boolean> isFullScreen() {
        return fullScreenState;
    }

    @Override
    public void onFullscreen(FullscreenEvent fullscreenEvent) {
        fullScreenState.setValue(fullscreenEvent.getFullscreen());
    }

    @Override
    public void seekToChapter(VttCue position) {
        chapterSeekController.seekTo(position.getStartTime());
    }

    @Override
    public void setUiLayerVisibility(Boolean state) {
        // A null request is treated as false, so the title is hidden for null as well as for an
        // explicit false.
        boolean visible = state != null ? state : false;
        // The requested layer value decides the title, not the value previously stored.
        // Example: layer false, showChapterMenu() gives title true.
        Boolean layerVisible = state;
        // an explicit false hides the chapter title; otherwise the title follows the request
        if (layerVisible != null && !layerVisible) {
            chapterTitleVisible.setValue(false);
        } else {
            chapterTitleVisible.setValue(visible);
        }
        // The title value is written before the base class handles the layer, so observers of the
        // title already see the new value when the layer change is applied.
        super.setUiLayerVisibility(state);
    }

    @Override
    public void showChapterMenu() {
        setUiLayerVisibility(true);
        chapterSeekController.show();
    }

    @Override
    public void setControlsVisible(Boolean state) {
        // Here the title follows the stored layer value rather than the controls request: with the
        // layer true, controls true or null give title true, and controls false gives title false;
        // with the layer false or unset, the title is always false.
        Boolean layerVisible = isUiLayerVisible().getValue();
        boolean visible = layerVisible != null ? layerVisible : false;
        if (state != null && !state) {
            chapterTitleVisible.setValue(false);
        } else {
            chapterTitleVisible.setValue(visible);
        }
        super.setControlsVisible(state);
    }

}
