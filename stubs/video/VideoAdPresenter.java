// Stand-in for the in-house RTB video presenter (its player is not in the tree). It takes the
// creative like the banner stand-in, shows it full screen in a plain web view and reports the
// video as completed once shown. Its close button (over the creative) closes it.
package video;

import android.app.Activity;

import java.util.Map;

import banner.BannerAdPresenter;
import callbacks.PresenterListener;
import options.AdOptions;

public class VideoAdPresenter extends BannerAdPresenter {
    public VideoAdPresenter(PresenterListener listener, Activity activity, boolean fullscreen, Map<String, Object> size, AdOptions options) {
        super(listener, activity, fullscreen, size, options);
    }

    private android.widget.Button close;

    @Override
    public android.view.View show(Activity activity) {
        android.view.View shown = super.show(activity);
        if (close == null) {
            close = new android.widget.Button(activity);
            close.setContentDescription("close");
            close.setOnClickListener(v -> dispose());
            activity.addContentView(close, new android.view.ViewGroup.LayoutParams(-2, -2));
        }
        listener.onCompleted();
        return shown;
    }

    @Override
    public void dispose() {
        if (close != null && close.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) close.getParent()).removeView(close);
        }
        close = null;
        super.dispose();
    }
}
