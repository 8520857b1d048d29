package app.content.viewmodel;

import androidx.lifecycle.f0_2;

import app.cues.CaptionCue;

import java.util.List;

/**
 * Exposes the title, item list and visibility as observables, plus a refresh call.
 */
public interface ContentViewModel {
    f0_2<String> observeTitle();
    f0_2<List<CaptionCue>> observeItems();
    f0_2<Boolean> observeVisible();
    void refresh();
}
