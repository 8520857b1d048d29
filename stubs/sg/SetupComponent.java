// Stand-in for the player SDK's setup component (sg.SetupComponent; no file of the tree holds it):
// app/setup/PlayerFactory builds it over the player view, the SDK's version name, the application
// context, the ad, volume, fullscreen and setup dispatchers, the audio tracker, the lifecycle
// dispatcher and the shared state, and keeps no reference to it. No member of it is called; it
// keeps what it is given.
package sg;

import android.content.Context;

import ads.view.layout.SingleSegmentAdapter;

import app.dispatch.AdEventDispatcher;
import app.dispatch.FlagDispatcher;
import app.dispatch.GroupEventDispatcher;
import app.dispatch.ResultDispatcher;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.view.JWPlayerView;

import player.core.SharedPlayerState;

public final class SetupComponent {
    public final JWPlayerView playerView;
    public final String versionName;
    public final Context context;
    public final AdEventDispatcher adEvents;
    public final ResultDispatcher volumeEvents;
    public final FlagDispatcher fullscreenEvents;
    public final GroupEventDispatcher setupEvents;
    public final AudioTracker audioTracker;
    public final LifecycleEventDispatcher lifecycle;
    public final SingleSegmentAdapter segmentAdapter;
    public final SharedPlayerState state;

    public SetupComponent(JWPlayerView playerView, String versionName, Context context,
                          AdEventDispatcher adEvents, ResultDispatcher volumeEvents,
                          FlagDispatcher fullscreenEvents, GroupEventDispatcher setupEvents,
                          AudioTracker audioTracker, LifecycleEventDispatcher lifecycle,
                          SingleSegmentAdapter segmentAdapter, SharedPlayerState state) {
        this.playerView = playerView;
        this.versionName = versionName;
        this.context = context;
        this.adEvents = adEvents;
        this.volumeEvents = volumeEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.setupEvents = setupEvents;
        this.audioTracker = audioTracker;
        this.lifecycle = lifecycle;
        this.segmentAdapter = segmentAdapter;
        this.state = state;
    }
}
