// Stand-in for the player SDK's logo view (com.jwplayer.ui.views.LogoView; no file of the tree
// holds it): the publisher's logo over the player, r its image, loaded through u
// (app.image.ImageHelper) and placed by constraints within it (app/player/ui/LogoAndNextUpUpdater);
// s is its presenter (app/player/ui/AdBreakPresenter, which the controls registry keeps under
// LOGO_VIEW). Only the members the player's view observers read.
package com.jwplayer.ui.views;

import android.content.Context;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.image.ImageHelper;
import app.player.ui.AdBreakPresenter;

public class LogoView extends ConstraintLayout {
    public static int v;

    public AdBreakPresenter s;
    public final ImageView r;
    public ImageHelper u;

    public LogoView(Context context) {
        super(context);
        r = new ImageView(context);
        r.setId(generateViewId());
        addView(r);
    }
}
