/*
 * Forwards each ValueAnimator frame to one of three targets chosen by kind. Kind 0 sets a
 * NextUpCardView's progress from an Integer value. Kind 1 stores a Float in b_2's field G and
 * invalidates it. Any other kind passes the Float to an AnimatedValueReceiver. The target is cast
 * on every frame, so it must match its kind.
 */
package app.clicks;

import android.animation.ValueAnimator;

import animation.AnimatedValueReceiver;
import io.bidmachine.media3.ui.b_2;

// Adapts ValueAnimator update callbacks to typed progress consumers.

public final class AnimatorUpdateAdapter implements ValueAnimator.AnimatorUpdateListener {

    public final int kind;
    public final Object target;

    public AnimatorUpdateAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        Object target = this.target;
        switch (kind) {
            case 0: {
                int br = NextUpCardView.DEFAULT_VALUE;
                NextUpCardView view = (NextUpCardView) target;
                view.getClass();
                // The animator must produce Integers here, as ValueAnimator.ofInt does; a Float
                // value would fail the cast.
                int value = (Integer) animator.getAnimatedValue();
                view.progressIndicator.setProgress(value);
                return;
            }
            case 1: {
                b_2 view = (b_2) target;
                view.getClass();
                view.G = (Float) animator.getAnimatedValue();
                view.invalidate(view.b);
                return;
            }
            default: {
                AnimatedValueReceiver alpha = (AnimatedValueReceiver) target;
                alpha.getClass();
                alpha.applyAnimatedValue((Float) animator.getAnimatedValue());
                return;
            }
        }
    }

}
