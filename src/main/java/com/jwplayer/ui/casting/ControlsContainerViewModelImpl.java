/*
 * Tracks whether an ad break is playing and whether the subtitle view should be shown, and
 * forwards display clicks to the web player as a script call. Listeners are registered in the
 * constructor, not in attach, so ad and playlist events update the ad flag from construction until
 * destroy removes them. An ad break start sets the flag to true, and an ad break end or any new
 * playlist item sets it back to false. Being initialized is reported as the base class's attached
 * flag, which PlayerControlsViewModel reads before letting the layer show during playback.
 */
package com.jwplayer.ui.casting;

import com.jwplayer.pub.api.events.AdBreakEndEvent;
import com.jwplayer.pub.api.events.AdBreakStartEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.ui.viewmodels.ControlsContainerViewModel;

import org.json.JSONObject;

import player.bridge.ControlsBridge;
import app.events.AdEventDispatcher;
import app.events.ControlsEventDispatcher;
import app.events.PlaylistEventDispatcher;
import eventtypes.AdEvent2;
import eventtypes.PlaylistEvent2;
import livedata.MutableLiveData;

public final class ControlsContainerViewModelImpl extends BaseViewModel implements AdvertisingEvents.OnAdBreakEndListener,
                                                                             AdvertisingEvents.OnAdBreakStartListener,
                                                                             VideoPlayerEvents.OnPlaylistItemListener,
                                                                             ControlsContainerViewModel {

    private final ControlsBridge playerJsBridge;
    private final PlaylistEventDispatcher playlistItemDispatcher;
    private AdEventDispatcher adEventsDispatcher;
    /**
     * Starts true and only changes through setSubtitleViewVisibility.
     */
    private MutableLiveData<Boolean> subtitleViewVisible;
    /**
     * True from an ad break start until the matching end or the next playlist item.
     */
    private MutableLiveData<Boolean> adPlaying;

    public ControlsContainerViewModelImpl(ControlsEventDispatcher controlsEventDispatcher,
                                          ControlsBridge controlsBridge,
                                          PlaylistEventDispatcher playlistEventDispatcher,
                                          AdEventDispatcher adEventDispatcher) {
        super(controlsEventDispatcher);
        playerJsBridge = controlsBridge;
        playlistItemDispatcher = playlistEventDispatcher;
        adEventsDispatcher = adEventDispatcher;
        subtitleViewVisible = new MutableLiveData<>();
        subtitleViewVisible.setValue(true);
        // The layer starts hidden; this call happens before adPlaying is created, so the
        // base-class work it triggers must not depend on this class's ad state.
        setUiLayerVisibility(false);
        adPlaying = new MutableLiveData<>();
        adPlaying.setValue(false);
        // These three registrations are made once per instance and are undone only in destroy, not
        // in detach.
        playlistEventDispatcher.addListener(PlaylistEvent2.PLAYLIST_ITEM, this);
        adEventsDispatcher.addListener(AdEvent2.AD_BREAK_START, this);
        adEventsDispatcher.addListener(AdEvent2.AD_BREAK_END, this);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Removes exactly the three registrations made in the constructor; the ad dispatcher is
        // cleared only after its listeners are removed, because removal needs it.
        playlistItemDispatcher.removeListener(PlaylistEvent2.PLAYLIST_ITEM, this);
        adEventsDispatcher.removeListener(AdEvent2.AD_BREAK_START, this);
        adEventsDispatcher.removeListener(AdEvent2.AD_BREAK_END, this);
        adEventsDispatcher = null;
    }

    @Override
    public void dispatchDisplayClick() {
        new JSONObject();
        // With these arguments the command is trigger('displayClick', {}); and the next line
        // prefixes it to give playerInstance.trigger('displayClick', {}); for the script
        // evaluator.
        String command = String.format("trigger('%s', %s);", "displayClick", "{}");
        playerJsBridge.jsEvaluator.evaluate(String.format("playerInstance.%s", command), true, true);
    }

    @Override
    public boolean getIsInitialized() {
        // Reads the base class's attached flag rather than any state kept here.
        return attached;
    }

    @Override
    public androidx.lifecycle.LiveData<Boolean> isAdPlaying() {
        return adPlaying;
    }

    @Override
    public androidx.lifecycle.LiveData<Boolean> isSubtitleViewVisible() {
        return subtitleViewVisible;
    }

    @Override
    public void onAdBreakEnd(AdBreakEndEvent adBreakEndEvent) {
        adPlaying.setValue(false);
    }

    @Override
    public void onAdBreakStart(AdBreakStartEvent adBreakStartEvent) {
        adPlaying.setValue(true);
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        // Clears the ad flag on every new playlist item, even if no ad break end event arrived.
        adPlaying.setValue(false);
    }

    @Override
    public void setSubtitleViewVisibility(boolean shouldShow) {
        // Writes the value directly; there is no check against the current ad state.
        subtitleViewVisible.setValue(shouldShow);
    }
}
