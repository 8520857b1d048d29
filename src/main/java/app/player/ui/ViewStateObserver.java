/*
 * Second id-dispatched Observer: the id chosen at construction picks one of ten branches in
 * onChanged, and each branch casts target to a specific view, presenter or config holder and
 * applies the new LiveData value to it. The branches cover visibility toggles, menu rebuilding,
 * text updates, radio-group selection and a config refresh. Ids 0 to 8 each expect one target type
 * and any other id expects the config holder, so id and target must be paired or the cast throws
 * ClassCastException.
 */
package app.player.ui;

import android.text.Html;

import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.CastingMenuView;
import com.jwplayer.ui.views.ControlsContainerView;
import com.jwplayer.ui.views.MenuView;
import com.jwplayer.ui.views.NextUpView;
import com.jwplayer.ui.views.PlaybackRatesSubmenuView;
import com.jwplayer.ui.views.QualitySubmenuView;
import com.jwplayer.ui.views.VastAdsView;
import com.ixtenix.felis.core.config.domain.Ads;
import com.ixtenix.inventory.navidad.O7AdsNavidad;

import app.clicks.NextUpCardView;
import playback.ControlType;

import java.util.ArrayList;
import java.util.HashMap;

public final class ViewStateObserver implements Observer {
    /**
     * Fixed at construction; chooses the branch that onChanged runs.
     */
    public final int id;
    /**
     * Cast in onChanged to the type that the id's branch expects.
     */
    public final Object target;

    public ViewStateObserver(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        boolean z2 = true;
        String str = "";
        int i2 = 8;
        Object obj2 = this.target;
        switch (this.id) {
            // Same behaviour as PlayerViewObserver id 0; PlaybackPresenter registers this one on a
            // selected-track LiveData, so a selection change closes the overlay.
            case 0:
                PlaybackPresenter playbackPresenter = (PlaybackPresenter) obj2;
                playbackPresenter.isPlayingData.setValue(Boolean.TRUE);
                playbackPresenter.updateVisibility(Boolean.FALSE);
                return;
            case 1:
                Boolean bool = (Boolean) obj;
                CastingMenuView castingMenuView = (CastingMenuView) obj2;
                Boolean bool2 = castingMenuView.r.visibility.getValue();
                boolean booleanValue = bool2 != null ? bool2.booleanValue() : false;
                // A null value counts as true, so the menu then follows r's visibility, with null
                // meaning hidden; false always hides it.
                if (bool != null) {
                    z2 = bool.booleanValue();
                }
                if (z2) {
                    castingMenuView.setVisibility(booleanValue ? 0 : i2);
                } else {
                    castingMenuView.setVisibility(8);
                }
                return;
            case 2:
                Boolean bool3 = (Boolean) obj;
                int i3 = ControlsContainerView.H;
                ControlsContainerView controlsContainerView = (ControlsContainerView) obj2;
                controlsContainerView.getClass();
                // Only the child r is toggled, not the container itself; a null value shows it.
                if (bool3 != null) {
                    z2 = bool3.booleanValue();
                }
                controlsContainerView.r.setVisibility(z2 ? 0 : i2);
                return;
            case 3:
                HashMap hashMap = (HashMap) obj;
                MenuView menuView = (MenuView) obj2;
                // The item list is rebuilt from scratch on every update, in the order quality,
                // captions, playback, audio tracks, which differs from creation order; the map is
                // stored in D before f() runs.
                ArrayList<MenuView.a_2> arrayList = menuView.J;
                arrayList.clear();
                MenuView.a_2 qualityItem = new MenuView.a_2(ControlType.SETTINGS_QUALITY_SUBMENU, menuView.i);
                MenuView.a_2 captionsItem = new MenuView.a_2(ControlType.SETTINGS_CAPTIONS_SUBMENU, menuView.j);
                MenuView.a_2 audioTracksItem = new MenuView.a_2(ControlType.SETTINGS_AUDIOTRACKS_SUBMENU, menuView.k);
                MenuView.a_2 playbackItem = new MenuView.a_2(ControlType.SETTINGS_PLAYBACK_SUBMENU, menuView.l);
                arrayList.add(qualityItem);
                arrayList.add(captionsItem);
                arrayList.add(playbackItem);
                arrayList.add(audioTracksItem);
                menuView.D = hashMap;
                menuView.f();
                return;
            case 4:
                String str2 = (String) obj;
                NextUpView nextUpView = (NextUpView) obj2;
                // HTML in the text is reduced to plain text, and null becomes the empty string.
                if (str2 != null) {
                    int i4 = NextUpView.k;
                    nextUpView.getClass();
                    str = Html.fromHtml(str2).toString();
                }
                nextUpView.d.setText(str);
                return;
            case 5:
                String str3 = (String) obj;
                int i5 = PlaybackRatesSubmenuView.h;
                PlaybackRatesSubmenuView playbackRatesSubmenuView = (PlaybackRatesSubmenuView) obj2;
                // The RadioGroup listener is removed while the check is set here and g is restored
                // afterwards, so this update is not reported to g. A null or unknown value clears
                // the selection.
                playbackRatesSubmenuView.setOnCheckedChangeListener(null);
                Integer num = (Integer) playbackRatesSubmenuView.idsByItem.get(str3);
                if (str3 == null || num == null) {
                    playbackRatesSubmenuView.clearCheck();
                } else {
                    playbackRatesSubmenuView.check(num.intValue());
                }
                playbackRatesSubmenuView.setOnCheckedChangeListener(playbackRatesSubmenuView.g);
                return;
            case 6:
                Boolean bool4 = (Boolean) obj;
                QualitySubmenuView qualitySubmenuView = (QualitySubmenuView) obj2;
                Boolean bool5 = qualitySubmenuView.d.visibility.getValue();
                boolean booleanValue2 = bool5 != null ? bool5.booleanValue() : false;
                // Same rule as case 1, using d's visibility: null counts as true, and false always
                // hides the view.
                if (bool4 != null) {
                    z2 = bool4.booleanValue();
                }
                if (z2) {
                    qualitySubmenuView.setVisibility(booleanValue2 ? 0 : i2);
                } else {
                    qualitySubmenuView.setVisibility(8);
                }
                return;
            case 7:
                Boolean bool6 = (Boolean) obj;
                int i6 = VastAdsView.n;
                VastAdsView vastAdsView = (VastAdsView) obj2;
                vastAdsView.getClass();
                // Child i is shown for true and hidden for false; the view itself is untouched.
                boolean booleanValue3 = bool6.booleanValue();
                vastAdsView.i.setVisibility(booleanValue3 ? 0 : i2);
                return;
            // The string is passed through unchanged, null included.
            case 8:
                ((NextUpCardView) obj2).setNextUpText((String) obj);
                return;
            // A null config is ignored; any non-null value triggers appConfigUpdated, whatever it
            // contains.
            default:
                Ads ads = (Ads) obj;
                O7AdsNavidad o7AdsNavidad = (O7AdsNavidad) obj2;
                if (ads != null) {
                    o7AdsNavidad.appConfigUpdated();
                    return;
                }
                return;
        }
    }
}
