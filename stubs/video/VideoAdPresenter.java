// Stand-in for the in-house RTB video presenter (its player is not in the tree). It takes the
// creative like the banner stand-in, shows it full screen in a plain web view and reports the
// video as completed once shown.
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

    @Override
    public android.view.View show(Activity activity) {
        android.view.View shown = super.show(activity);
        listener.onCompleted();
        return shown;
    }
}
