package app.torvoro;

import android.animation.Animator;
import android.view.View;

/**
 * Ties an animator to window attachment: it starts on attach and is cancelled on detach, so
 * repeating animations stop once the view is off screen.
 */
public class AnimatorAttachListener implements View.OnAttachStateChangeListener
{
    public final Animator animator;


    public AnimatorAttachListener(Animator animator) {
        this.animator = animator;
    }


    @Override
    public void onViewAttachedToWindow(View v) {
        animator.start();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        animator.cancel();
    }
}
