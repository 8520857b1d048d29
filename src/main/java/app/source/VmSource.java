package app.source;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.cues.CaptionCue;

/**
 * The chapters control's view model as its view reads it (app/player/ui/CastControlsViewModel
 * implements it): the current chapter's title, whether there are chapters, the chapter cues, and
 * refresh.
 */
public interface VmSource {
    LiveData<String> observeTitle();

    LiveData<Boolean> observeVisible();

    LiveData<List<CaptionCue>> observeItems();

    void refresh();
}
