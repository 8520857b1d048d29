/*
 * Click handler for two control bar buttons, chosen by the constructor's type. Type 0 either posts
 * a runnable built from the settings-menu presenter with code 9 or toggles a settings value
 * between 0 and 1. Any other type posts a DeferredAdRunnable built from the same presenter with
 * code 7. Both posting paths go through the registry's handler rather than acting inside the
 * click.
 */
package app.clicks;

import android.view.View;

import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.ui.views.ControlbarView;

import java.util.List;

import app.ads.runnables.DeferredAdRunnable;
import app.player.ui.ControlsVisibilityPresenter;
import app.player.ui.PlayerViewModel;
import app.tasks.PresenterRunnable;
import app.ui.controls.ControlsRegistry;
import playback.ControlType;

public final class ControlbarClickListener implements View.OnClickListener {
	public final int type;
	public final ControlbarView controlbar;

	public ControlbarClickListener(ControlbarView controlbarView, int type) {
		this.type = type;
		this.controlbar = controlbarView;
	}

	@Override
	public final void onClick(View view) {
		int i = this.type;
		ControlbarView controlbarView = this.controlbar;
		switch (i) {
			case 0: {
				List<Caption> list = controlbarView.r.captions.getValue();
				// With more than two captions, for example 3, the runnable path is taken. With two
				// or fewer, or a null list, the click toggles instead.
				if (list != null && list.size() > 2) {
					ControlsRegistry controlsRegistry = controlbarView.r.controlsListener.registry;
					ControlsVisibilityPresenter controlsVisibilityPresenter = controlsRegistry.controls.get(ControlType.SETTINGS_MENU);
					PresenterRunnable presenterRunnable = new PresenterRunnable(controlsVisibilityPresenter, 9);
					controlsRegistry.handler.post(presenterRunnable);
				} else {
					PlayerViewModel playerViewModel = controlbarView.r;
					int currentIndex = playerViewModel.currentIndex;
					// Index 0 stores 1 and every other index stores 0. So 1 becomes 0, and 2 also
					// becomes 0.
					playerViewModel.settingsStore.set(currentIndex == 0 ? 1 : 0);
				}
				return;
			}
			default: {
				ControlsRegistry controlsRegistry = controlbarView.r.controlsListener.registry;
				ControlsVisibilityPresenter controlsVisibilityPresenter = controlsRegistry.controls.get(ControlType.SETTINGS_MENU);
				DeferredAdRunnable deferredAdRunnable = new DeferredAdRunnable(controlsVisibilityPresenter, 7);
				// Posting makes the runnable run on the handler's thread after this click callback
				// returns.
				controlsRegistry.handler.post(deferredAdRunnable);
				return;
			}
		}
	}
}
