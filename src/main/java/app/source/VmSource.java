package app.source;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.cues.CaptionCue;

/**
 * The chapters control's view model as its view reads it: the current chapter's title, whether
 * there are chapters, the chapter cues, and refresh. The same interface stands in the first commit
 * as app.content.viewmodel.ContentViewModel, which app/player/ui/CastControlsViewModel implements.
 */
public interface VmSource {
    LiveData<String> observeTitle();

    LiveData<Boolean> observeVisible();

    LiveData<List<CaptionCue>> observeItems();

    void refresh();
}
