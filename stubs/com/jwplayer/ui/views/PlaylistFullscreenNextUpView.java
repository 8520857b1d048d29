// Stand-in for the player SDK's next-up bar of the fullscreen playlist
// (com.jwplayer.ui.views.PlaylistFullscreenNextUpView; no file of the tree holds it): a plain text
// view; setNextUpText shows the next item's text (app/player/ui/LiveDataDispatcher case 2).
package com.jwplayer.ui.views;

import android.content.Context;
import android.widget.TextView;

public class PlaylistFullscreenNextUpView extends TextView {
    public PlaylistFullscreenNextUpView(Context context) {
        super(context);
    }

    public void setNextUpText(String text) {
        setText(text);
    }
}
