// Stand-in for the player SDK's chapters view (com.jwplayer.ui.views.ChaptersView; no file of the
// tree holds it): the list of the item's chapters, v its adapter (app/ui/adapters/ChapterAdapter).
// Only the members the player's view observers read.
package com.jwplayer.ui.views;

import android.content.Context;
import android.widget.FrameLayout;

import app.ui.adapters.ChapterAdapter;

public class ChaptersView extends FrameLayout {
    public static int x;

    public ChapterAdapter v;

    public ChaptersView(Context context) {
        super(context);
    }
}
