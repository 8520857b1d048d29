// Stand-in for the player SDK's ad controls view (com.jwplayer.ui.views.VastAdsView; no file of the
// tree holds it): the layer over an ad with its skip button, learn-more and message texts, progress
// bar and background. Each part is a plain child view under the name its observers use
// (app/player/ui/ViewStateObserver, ViewLayoutUpdater, ViewDataUpdater, LogoAndNextUpUpdater,
// CaptionsLayoutUpdater, PlayerViewObserver, LiveDataDispatcher); m keeps the last activated flag;
// n is the static field the observers read before the cast; b its presenter
// (app/player/ui/AdPresenter, whose controlsEnabled LiveDataDispatcher reads).
package com.jwplayer.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.player.ui.AdPresenter;

public class VastAdsView extends FrameLayout {
    public static int n;
    public AdPresenter b;
    public final View d;
    public final View e;
    public final View f;
    public final View g;
    public final TextView h;
    public final View i;
    public final View j;
    public final ProgressBar k;
    public final View l;
    public Boolean m;

    public VastAdsView(Context context) {
        super(context);
        d = child(new View(context));
        e = child(new View(context));
        f = child(new View(context));
        g = child(new View(context));
        h = child(new TextView(context));
        i = child(new View(context));
        j = child(new View(context));
        k = child(new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal));
        l = child(new View(context));
    }

    private <T extends View> T child(T view) {
        addView(view);
        return view;
    }
}
