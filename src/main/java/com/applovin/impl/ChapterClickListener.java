package com.applovin.impl;

import android.view.View;

import app.cues.CaptionCue;
import app.ui.adapters.ChapterAdapter;

/**
 * A merged lambda group (target, kind) of click listeners of which this file holds one case: 3, the
 * click on a row of the chapters list (app/ui/adapters/ChapterAdapter tags each row with its
 * chapter), which seeks the player to the chapter's start through the chapters presenter's player,
 * as the other version's chapters view model seeks to a chapter's start time. No other case stands
 * in any file.
 */
public final class ChapterClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ChapterClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 3:
                CaptionCue chapter = (CaptionCue) view.getTag();
                ((ChapterAdapter) this.target).imageSource.castReceiver.seek((double) chapter.startTime);
                break;
            default:
                throw new IllegalStateException("no case " + this.kind);
        }
    }
}
