/*
 * Exposes title, caption cues and visibility as LiveData streams for observers, with refresh() as
 * the single command.
 */
package app.content.viewmodel;

import androidx.lifecycle.LiveData;

import app.cues.CaptionCue;

import java.util.List;

public interface ContentViewModel {
    LiveData<String> observeTitle();
    LiveData<List<CaptionCue>> observeItems();
    LiveData<Boolean> observeVisible();
    void refresh();
}
