/*
 * Gives a view a press-and-release scale animation while consuming all of its touch events, and
 * falls back to a plain click on release when the configured animation duration is short.
 */
package ixbenia.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;

import com.ixtenix.talkingtomtimerush.R;

import res.ResourceUtils;

public final class PressScaleListener implements View.OnTouchListener {
    public PressScaleListener(IxbeNiaViewHolder holder, View scaleChild) {
        super();
        this.holder = holder;
        this.scaleChild = scaleChild;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        View scaleChild = this.scaleChild;
        Resources res = scaleChild.getContext().getResources();
        // Duration and target scale are read from resources on each touch, so both follow the
        // current configuration.
        int animDuration = res.getInteger(R.integer.animation_duration);
        float scale = ResourceUtils.getFloat(res, R.dimen.animation_scale);

        // At 100 or less no scaling happens: performClick runs once, on the release, and every
        // event is consumed.
        if (animDuration <= 100) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                scaleChild.performClick();
            }
            return true;
        }

        // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL; moves and other actions
        // change nothing but are still consumed.
        int action = event.getAction();
        switch (action) {
            case 0:
                // On press, X and Y scale together to the resource value over the same duration.
                ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(scaleChild, "scaleX", scale);
                ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(scaleChild, "scaleY", scale);
                scaleDownX.setDuration((long) animDuration);
                scaleDownY.setDuration((long) animDuration);
                AnimatorSet scaleDown = new AnimatorSet();
                scaleDown.play(scaleDownX).with(scaleDownY);
                scaleDown.start();
                break;
            case 1:
                // Release and cancel both hand off to the holder's scale-in animation and differ
                // only in the boolean flag passed.
                IxbeNiaViewHolder.animateScaleIn(scaleChild, animDuration, false);
                break;
            case 3:
                IxbeNiaViewHolder.animateScaleIn(scaleChild, animDuration, true);
                break;
        }
        return true;
    }

    public final IxbeNiaViewHolder holder;
    public final View scaleChild;
}
