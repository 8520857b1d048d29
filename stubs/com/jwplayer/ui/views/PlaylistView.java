// Stand-in for the player SDK's playlist view (com.jwplayer.ui.views.PlaylistView; no file of the
// tree holds it): the fullscreen playlist over the player. r is its presenter
// (app/player/ui/RelatedPlaylistPresenter), y and z the adapters of its two lists
// (app/ui/adapters/PlaylistAdapter), C the next-up card over them (app/clicks/NextUpCardView), t
// the lists' container, D its header text (I normally, J while the next-up header shows, F), G the
// "more videos" row, E the lifecycle owner its observers are bound to. Only the members the
// player's view observers read.
package com.jwplayer.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import app.clicks.NextUpCardView;
import app.player.ui.RelatedPlaylistPresenter;
import app.ui.adapters.PlaylistAdapter;

public class PlaylistView extends FrameLayout {
    public static int K;

    public RelatedPlaylistPresenter r;
    public LifecycleOwner E;
    public PlaylistAdapter y;
    public PlaylistAdapter z;
    public final NextUpCardView C;
    public final View t;
    public final TextView D;
    public final View G;
    public String I = "";
    public String J = "";
    public boolean F;

    public PlaylistView(Context context) {
        super(context);
        t = new FrameLayout(context);
        D = new TextView(context);
        G = new View(context);
        C = new NextUpCardView(context, null);
        addView(t);
        addView(D);
        addView(G);
        addView(C);
    }

    // Called after the adapters were told the playing item (app/player/ui/ViewDataUpdater case 6):
    // the SDK view brings its lists up to date there; this stand-in's lists are the adapters
    // themselves, already notified, so it redraws their container.
    public void i() {
        t.invalidate();
    }

    // What the adapter's "more videos" row runs when clicked (app/ui/adapters/PlaylistAdapter).
    public interface a {
        void run();
    }
}
