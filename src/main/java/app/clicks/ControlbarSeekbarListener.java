/*
 * Observer for a ControlbarView. Kind 0 writes an Integer to the seekbar's secondary progress,
 * which ControlbarLabelListener seeds only while it is 0. Any other kind sets view.C's activated
 * state from a Boolean.
 */
package app.clicks;

import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.ControlbarView;

public final class ControlbarSeekbarListener implements Observer {
    public final int kind;
    public final ControlbarView view;

    public ControlbarSeekbarListener(ControlbarView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                Integer num = (Integer) obj;
                view.v.setSecondaryProgress(num);
                return;

            default:
                Boolean isLive = (Boolean) obj;
                view.C.setActivated(isLive);
        }
    }
}
