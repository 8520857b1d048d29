/*
 * Forwards each checked button id to the static QualitySubmenuView.f along with the submenu;
 * ViewUpdateObserver attaches a new instance after each programmatic check.
 */
package app.clicks;

import android.widget.RadioGroup;

import com.jwplayer.ui.views.QualitySubmenuView;

public final class QualitySubmenuListener implements RadioGroup.OnCheckedChangeListener {

    public final QualitySubmenuView view;

    public QualitySubmenuListener(QualitySubmenuView view) {
        this.view = view;
    }

    @Override
    public final void onCheckedChanged(RadioGroup _ignored, int checkedId) {
        QualitySubmenuView.f(view, checkedId);
    }

}
