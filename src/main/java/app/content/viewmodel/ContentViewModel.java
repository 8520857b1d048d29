package app.content.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.cues.CaptionCue;

import java.util.List;

/**
 * Exposes the title, item list and visibility as observables, plus a refresh call.
 */
public interface ContentViewModel {
    MutableLiveData<String> observeTitle();
    MutableLiveData<List<CaptionCue>> observeItems();
    MutableLiveData<Boolean> observeVisible();
    void refresh();
}
