/*
 * Card that inflates its layout, keeps its countdown text, title text and circular progress, and
 * animates that progress up to 100 over the remaining seconds. a(int, int) restarts the animation
 * and shows the countdown, b() stops it; both share the animator field d.
 */
package com.jwplayer.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.ixtenix.talkingtomtimerush.R;

public class NextUpCardView extends ConstraintLayout {
    /**
     * Null until the first a(int, int); holds the running animator so a later start or b() can
     * cancel it.
     */
    public ValueAnimator d;
    public TextView a;
    public CircularProgressIndicator c;
    public TextView b;

    public NextUpCardView(Context context) {
        this(context, null);
    }

    public NextUpCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NextUpCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        a();
    }

    public void a() {
        inflate(getContext(), R.layout.components_playlist_next_up_card_view, this);
        this.a = (TextView) findViewById(R.id.playlist_nextup_card_countdown_txt);
        this.b = (TextView) findViewById(R.id.playlist_nextup_card_title_txt);
        this.c = (CircularProgressIndicator) findViewById(R.id.playlist_nextup_card_progress);
    }

    private void a(ValueAnimator animation) {
        this.c.setProgress(((Integer) animation.getAnimatedValue()).intValue());
    }

    public void setTitle(String title) {
        TextView textView = this.b;
        // A null title shows as empty text.
        if (title == null) {
            title = "";
        }
        textView.setText(title);
    }

    public void setNextUpText(String text) {
        this.a.setText(text);
    }

    public final void a(int durationInSeconds, int initialSeconds) {
        ValueAnimator valueAnimator = this.d;
        // Cancels any earlier animation, hides the countdown (8 is GONE) and zeroes progress
        // before a new one begins.
        if (valueAnimator != null) {
            valueAnimator.cancel();
            setNextUpVisibility(8);
            this.c.setProgress(0);
        }
        // Starts at the share already elapsed: duration 10 with 4 seconds left gives 100 - 400/10
        // = 60, animating 60 to 100 over 4000 ms; a duration of 0 throws ArithmeticException.
        this.d = ValueAnimator.ofInt(100 - ((initialSeconds * 100) / durationInSeconds), 100);
        this.d.setDuration(initialSeconds * 1000);
        this.d.start();
        this.d.addUpdateListener(animation -> a(animation));
        setNextUpVisibility(0);
    }

    public final void b() {
        ValueAnimator valueAnimator = this.d;
        if (valueAnimator != null) {
            valueAnimator.cancel();
            setNextUpVisibility(8);
            this.c.setProgress(0);
        }
    }

    /**
     * Changes only the countdown text, not the card or its progress.
     */
    public void setNextUpVisibility(int visibility) {
        this.a.setVisibility(visibility);
    }
}
