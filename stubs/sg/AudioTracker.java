// Stand-in for the player SDK's audio tracker (sg.AudioTracker; no file of the tree holds it):
// app/setup/PlayerFactory builds it over the context and the lifecycle dispatcher and hands it to the
// setup component (sg.SetupComponent). No member of it is called; it keeps what it is given.
package sg;

import android.content.Context;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;

public final class AudioTracker {
    public final Context context;
    public final LifecycleEventDispatcher lifecycle;

    public AudioTracker(Context context, LifecycleEventDispatcher lifecycle) {
        this.context = context;
        this.lifecycle = lifecycle;
    }
}
