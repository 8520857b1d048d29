// Stand-in for the player SDK's casting menu view (com.jwplayer.ui.views.CastingMenuView; no file
// of the tree holds it): the list of cast devices. r is its presenter, whose visibility decides
// whether the menu shows (app/player/ui/ViewStateObserver case 1); w is the static field the
// observers read before the cast; u the adapter of its device list (app/ui/adapters/CastDeviceAdapter,
// whose routes app/clicks/ViewUpdateObserver case 0 sets), b(position) what a tap on a row does
// (app/clicks/CastingItemClickListener): the presenter, the cast presenter, selects that route.
package com.jwplayer.ui.views;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.mediarouter.media.MediaRouter;

import app.player.ui.CastPresenter;
import app.player.ui.ControlsVisibilityPresenter;
import app.ui.adapters.CastDeviceAdapter;

public class CastingMenuView extends FrameLayout {
    public static int w;
    public ControlsVisibilityPresenter r;
    public final CastDeviceAdapter u = new CastDeviceAdapter();

    public CastingMenuView(Context context) {
        super(context);
    }

    public void b(int position) {
        ((CastPresenter) r).selectRoute((MediaRouter.RouteInfo) u.getItem(position));
    }
}
