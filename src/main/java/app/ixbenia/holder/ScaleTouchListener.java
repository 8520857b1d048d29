/*
 * Touch listener that turns presses on a target view into a press animation followed by a click.
 * ACTION_DOWN shrinks the target to the configured scale, ACTION_UP has the holder's animateScale
 * restore the size and then click, and ACTION_CANCEL restores the size without clicking. Duration
 * and scale are read from resources again on every touch event.
 */
package app.ixbenia.holder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;

import com.ixtenix.talkingtomtimerush.R;

import resources.ResourceUtils;

public final class ScaleTouchListener implements View.OnTouchListener {

    public final IxbeNiaViewHolder holder;
    public final View target;

    public ScaleTouchListener(IxbeNiaViewHolder holder, View target) {
        this.holder = holder;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, final MotionEvent motionEvent) {

        IxbeNiaViewHolder holder = this.holder;
        final View target = this.target;

        Resources res = target.getContext().getResources();

        final int ANIMATION_DURATION = res.getInteger(R.integer.animation_duration);
        final float ANIMATION_SCALE = ResourceUtils.getFloat(res, R.dimen.animation_scale);

        // A duration of 100 or less skips animation entirely, so ACTION_UP clicks at once; with
        // 150, a press shrinks over 150 ms and the click is posted 150 ms after release.
        if (ANIMATION_DURATION > 100) {
            int action = motionEvent.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(target, "scaleX", ANIMATION_SCALE);
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(target, "scaleY", ANIMATION_SCALE);
                anim1.setDuration(ANIMATION_DURATION);
                anim2.setDuration(ANIMATION_DURATION);
                AnimatorSet animationSet = new AnimatorSet();
                animationSet.play(anim1).with(anim2);
                animationSet.start();

                //If scaled view was clicked
            } else if (action == MotionEvent.ACTION_UP) {
                holder.animateScale(target, false, ANIMATION_DURATION);

                //If action was cancelled(user scrolled)
            } else if (action == MotionEvent.ACTION_CANCEL) {
                holder.animateScale(target, true, ANIMATION_DURATION);
            }
        } else {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                target.performClick();
            }
        }
        // Returning true consumes every event, moves included, so the view's own touch handling
        // never runs; clicks come only from performClick here or in animateScale.
        return true;
    }

}
