/*
 * Routes a changed value by a kind code fixed at construction. Kind 0 goes uncast to the view
 * model's tab visibility observer, 1 goes to the next-up title as a String, and every other code
 * goes to the quality levels as a List. The stored target must match the class cast for its kind.
 */
package com.jwplayer.ui.casting;

import com.jwplayer.ui.views.NextUpView;
import com.jwplayer.ui.views.QualitySubmenuView;

import java.util.List;

import o1.v_2;

// Routes a changed value to the view update chosen by kind.
public final class ChangeDispatcherSecondary implements v_2 {

    public final int kind;
    public final Object target;

    /**
     * The target comes first and the kind second, the same order the other dispatchers use.
     */
    public ChangeDispatcherSecondary(Object o, int kind) {
        this.kind = kind;
        this.target = o;
    }

    @Override
    public final void onChanged(Object o) {

        switch (this.kind) {
            case 0:
                PlayerViewModel.observeTabVisibility(((PlayerViewModel) this.target), o);
                break;
            case 1:
                NextUpView.setNextUpTitle((NextUpView) this.target, (String) o);
                break;
            default:
                QualitySubmenuView.setQualityLevels((QualitySubmenuView) this.target, (List) o);
                break;
        }
    }
}
