/*
 * One LiveData observer serves six player views. The constructor's type selects both the class the
 * target ViewGroup is cast to and how the value is applied. Types 0 and 4 show a submenu only when
 * the value is true and the UI layer is visible. Type 1 toggles a child of the controls container,
 * type 2 writes a next-up label, type 3 gates the playlist on two flags, and the default enables
 * the ad skip button. A target of the wrong class makes the cast throw ClassCastException.
 */
package app.clicks;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.CastingMenuView;
import com.jwplayer.ui.views.ControlsContainerView;
import com.jwplayer.ui.views.NextUpView;
import com.jwplayer.ui.views.PlaylistView;
import com.jwplayer.ui.views.QualitySubmenuView;
import com.jwplayer.ui.views.VastAdsView;
import com.longtailvideo.jwplayer.vast.ui.VastSkipButton;
import com.ixtenix.talkingtomtimerush.R;

public final class ViewStateObserver implements Observer {
	public final int type;
	public final ViewGroup target;

	public ViewStateObserver(ViewGroup viewGroup, int type) {
		this.type = type;
		this.target = viewGroup;
	}

	@Override
	public final void onChanged(Object obj) {
		int gone = 8;
		// Fallback used whenever a nullable Boolean is null in cases 1 and 3 and in the UI-layer
		// checks.
		boolean defaultVisible = true;
		int i = this.type;
		ViewGroup viewGroup = this.target;
		switch (i) {
			case 0: {
				Boolean bool = (Boolean) obj;
				CastingMenuView castingMenuView = (CastingMenuView) viewGroup;
				boolean booleanValue;
				if (bool != null) {
					int ignored = CastingMenuView.w;
					castingMenuView.getClass();
					booleanValue = bool;
				} else {
					booleanValue = false;
				}
				Boolean layerVisible = castingMenuView.r.uiLayerVisible.getValue();
				// A null layer value counts as visible, so the menu then follows the observed
				// value alone. For example, a null layer with true gives VISIBLE, while a false
				// layer gives GONE whatever the value.
				castingMenuView.setVisibility((layerVisible != null ? layerVisible.booleanValue() : defaultVisible) && booleanValue ? 0 : gone);
				return;
			}
			case 1: {
				Boolean bool2 = (Boolean) obj;
				int ignored = ControlsContainerView.H;
				ControlsContainerView controlsContainerView = (ControlsContainerView) viewGroup;
				controlsContainerView.getClass();
				// Here a null value counts as visible, unlike in cases 0 and 4, where a null value
				// hides the view.
				int visibility = (bool2 != null ? bool2.booleanValue() : defaultVisible) ? 0 : gone;
				controlsContainerView.B.setVisibility(visibility);
				return;
			}
			case 2: {
				Integer num = (Integer) obj;
				NextUpView nextUpView = (NextUpView) viewGroup;
				String countdown;
				if (num != null) {
					int ignored = NextUpView.k;
					nextUpView.getClass();
					countdown = num.toString();
				} else {
					countdown = "";
				}
				// With a fixed label, text j is shown and the countdown is ignored. Otherwise i is
				// used as a format string that receives the countdown, which is empty when the
				// value is null.
				boolean fixedLabel = nextUpView.g.fixedLabel;
				TextView label = nextUpView.e;
				if (fixedLabel) {
					label.setText(nextUpView.j);
				} else {
					label.setText(String.format(nextUpView.i, countdown));
				}
				return;
			}
			case 3: {
				Boolean bool3 = (Boolean) obj;
				PlaylistView playlistView = (PlaylistView) viewGroup;
				Boolean bool4 = playlistView.r.playlistVisible.getValue();
				boolean z = bool4 != null ? bool4.booleanValue() : false;
				// A null observed value counts as true, but a null playlistVisible counts as
				// false. The playlist is shown only when both resolve to true.
				if (bool3 != null ? bool3.booleanValue() : defaultVisible) {
					playlistView.setVisibility(z ? 0 : gone);
				} else {
					playlistView.setVisibility(8);
				}
				return;
			}
			case 4: {
				Boolean bool5 = (Boolean) obj;
				QualitySubmenuView qualitySubmenuView = (QualitySubmenuView) viewGroup;
				boolean booleanValue;
				if (bool5 != null) {
					int ignored = QualitySubmenuView.g;
					qualitySubmenuView.getClass();
					booleanValue = bool5;
				} else {
					booleanValue = false;
				}
				Boolean layerVisible = qualitySubmenuView.d.uiLayerVisible.getValue();
				qualitySubmenuView.setVisibility((layerVisible != null ? layerVisible.booleanValue() : defaultVisible) && booleanValue ? 0 : gone);
				return;
			}
			default: {
				Boolean bool6 = (Boolean) obj;
				int ignored = VastAdsView.n;
				VastAdsView vastAdsView = (VastAdsView) viewGroup;
				vastAdsView.getClass();
				// The value is unboxed directly, so null throws here.
				boolean booleanValue = bool6;
				VastSkipButton skipButton = vastAdsView.i;
				skipButton.setEnabled(booleanValue);
				if (bool6) {
					// Enabling puts the skip icon in the right-hand slot and moves focus to the
					// button. Disabling clears all four compound drawables.
					skipButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_jw_skip, 0);
					skipButton.requestFocus();
				} else {
					skipButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				return;
			}
		}
	}
}
