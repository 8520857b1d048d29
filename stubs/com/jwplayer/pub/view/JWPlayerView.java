// Stand-in for the player SDK's player view (the view a layout places where the video plays).
// The player is not rebuilt here: this is a plain empty container that plays nothing; it holds
// only what the gallery's view bindings and layouts need (the type and the inflation constructors).
package com.jwplayer.pub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class JWPlayerView extends FrameLayout {

    public JWPlayerView(Context context) {
        super(context);
    }

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
