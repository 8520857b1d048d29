/*
 * Listenable listener whose onAttached reads a static JWPlayerView field into a local and takes no
 * other step.
 */
package app.player5;

import com.jwplayer.pub.view.JWPlayerView;

import playback.Listenable;

public final class PlayerEventHandler implements Listenable.Listener {
    @Override
    public final void onAttached(Listenable listenable) {
        int value = JWPlayerView.e;
    }
}
