/*
 * Container that inflates the more-videos playlist layout into itself; only the one-argument
 * constructor is public, passing null attributes and default style 0.
 */
package com.jwplayer.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtenix.talkingtomtimerush.R;

public final class MoreVideosView extends ConstraintLayout {
    public MoreVideosView(Context context) {
        this(context, null);
    }

    private MoreVideosView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        inflate(context, R.layout.components_playlist_more_videos_view, this);
    }
}
