/*
 * Generic base for menus that choose one track from a list. It holds three LiveData values for the
 * list, the selected track and the has-tracks flag, plus the ControlType reported through
 * getControlsType. Subclasses fill these from their events.
 */
package app.player.ui;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import java.util.ArrayList;
import java.util.List;

import app.dispatch.MediaEventDispatcher;
import app.ui.controls.ControlsSource;
import app.ui.controls.PlayerContext;
import playback.ControlType;

public abstract class TrackListPresenter<T>
extends PlayerPresenter
implements ControlsSource {
    public final MutableLiveData<List<T>> trackList;
    public final MutableLiveData<T> selectedTrack;
    public final MutableLiveData<Boolean> hasTracks;
    public final ControlType trackConfig;

    @Override
    public void onPlayerConfig(PlayerConfig playerConfig) {
        super.onPlayerConfig(playerConfig);
        // Every new config starts with an empty list, not null; subclasses reset the other values
        // after calling this.
        this.trackList.setValue(new ArrayList<>());
    }

    @Override
    public final ControlType getControlsType() {
        return this.trackConfig;
    }

    /**
     * The LiveData holders are created here and never replaced, so observers attached early keep
     * seeing later updates.
     */
    public TrackListPresenter(@NonNull MediaEventDispatcher mediaEventDispatcher, @NonNull ControlType controlType, @NonNull PlayerContext playerContext) {
        super(mediaEventDispatcher, playerContext);
        this.trackList = new MutableLiveData<>();
        this.selectedTrack = new MutableLiveData<>();
        this.hasTracks = new MutableLiveData<>();
        this.trackConfig = controlType;
    }
}
