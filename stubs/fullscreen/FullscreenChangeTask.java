// Stand-in for the player SDK's fullscreen switch task (fullscreen.FullscreenChangeTask; no file of
// the tree holds it): app/player/control/PlayerPresenter.setFullscreen posts it on the binding
// holder's handler when a binding exists and the value changed; it hands the new state to the
// holder's binding (the SDK's binding of the player view to its activity, which stands in no file).
package fullscreen;

import app.binding.PlayerBinding;
import app.holder.BindingHolder;

public final class FullscreenChangeTask implements Runnable {
    public final BindingHolder holder;
    public final boolean fullscreen;

    public FullscreenChangeTask(BindingHolder holder, boolean fullscreen) {
        this.holder = holder;
        this.fullscreen = fullscreen;
    }

    @Override
    public void run() {
        PlayerBinding binding = holder.binding;
        if (binding != null) {
            binding.setFullscreen(fullscreen);
        }
    }
}
