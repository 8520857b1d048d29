/*
 * Inflates a card with a countdown label, a title and a circular progress indicator, and animates
 * the indicator from a computed start up to 100. startCountdown cancels any earlier animator,
 * builds a new one, reports its frames through AnimatorUpdateAdapter kind 0 and shows the label.
 * cancelCountdown stops the animator, hides the label and resets the progress to 0.
 */
package app.clicks;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.ixtenix.talkingtomtimerush.R;

// Draws the circular Next Up countdown indicator and related playlist title.

public class NextUpCardView extends ConstraintLayout {

    /**
     * Serves as the reset progress value and as the default style attribute passed by the
     * two-argument constructor.
     */
    public static final int DEFAULT_VALUE = 0;

    public ValueAnimator countdownAnimator;
    public CircularProgressIndicator progressIndicator;
    public TextView countdownText;
    public TextView titleText;

    public void initViews() {
        inflate(getContext(), R.layout.components_playlist_next_up_card_view, this);
        this.countdownText = (TextView) findViewById(R.id.playlist_nextup_card_countdown_txt);
        this.titleText = (TextView) findViewById(R.id.playlist_nextup_card_title_txt);
        this.progressIndicator = (CircularProgressIndicator) findViewById(R.id.playlist_nextup_card_progress);
    }

    public final void cancelCountdown() {
        ValueAnimator animator = this.countdownAnimator;
        if (animator != null) {
            animator.cancel();
            // Runs whenever an animator has ever been created, even one that has already finished,
            // since the field is never set back to null.
            setNextUpVisibility(8);
            this.progressIndicator.setProgress(DEFAULT_VALUE);
        }
    }

    public void setNextUpText(String text) {
        this.countdownText.setText(text);
    }

    public void setNextUpVisibility(int visibility) {
        this.countdownText.setVisibility(visibility);
    }

    public void setTitle(String title) {
        String txt = title;
        if (txt == null) {
            // A null title is shown as empty text.
            txt = "";
        }
        this.titleText.setText(txt);
    }

    public NextUpCardView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, DEFAULT_VALUE);
    }

    public NextUpCardView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initViews();
    }

    public final void startCountdown(int countdownCount, int countdownSeconds) {
        ValueAnimator animator = this.countdownAnimator;
        if (animator != null) {
            animator.cancel();
            setNextUpVisibility(8);
            this.progressIndicator.setProgress(DEFAULT_VALUE);
        }
        // Part of the ring starts pre-filled. With countdownCount 20 and countdownSeconds 5, 100 -
        // 500/20 = 75, so the ring runs from 75 to 100 over 5 seconds. The division is integer
        // division, and a countdownCount of 0 throws ArithmeticException.
        int initialProgress = 100 - ((countdownSeconds * 100) / countdownCount);
        this.countdownAnimator = ValueAnimator.ofInt(initialProgress, 100);
        // ValueAnimator durations are in milliseconds, hence the factor of 1000.
        this.countdownAnimator.setDuration(countdownSeconds * 1000);
        this.countdownAnimator.start();
        this.countdownAnimator.addUpdateListener(new AnimatorUpdateAdapter(this, 0));
        setNextUpVisibility(0);
    }

}
