// Stand-in for the player SDK's center controls view (com.jwplayer.ui.views.CenterControlsView; no
// file of the tree holds it): the layer of buttons in the middle of the player. Here it holds the
// two child views the controls' observers show and hide (D, C; app/player/ui/ViewLayoutUpdater case
// 1, ViewToggleUpdater). T is the static field those observers read before the cast; P is the text
// app/clicks/PlayerUiUpdateListener case 0 sets, Q the text it falls back to; A a child view
// app/clicks/ViewVisibilityObserver2 case 1 shows and hides.
package com.jwplayer.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class CenterControlsView extends FrameLayout {
    public static int T;
    public final View C;
    public final View D;
    public final View A;
    public String P;
    public String Q;

    public CenterControlsView(Context context) {
        super(context);
        C = new View(context);
        D = new View(context);
        addView(C);
        addView(D);
        A = new View(context);
        addView(A);
    }
}
