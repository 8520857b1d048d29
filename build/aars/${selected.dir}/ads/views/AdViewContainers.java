package ads.views;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdViewContainers {

    public static final Logger LOG = LoggerFactory.getLogger("O7InvRen");

    // Prefers the activity's content view, then the content view of the container's root.
    public static ViewGroup findContentView(ViewGroup container, Activity activity) {
        View rootContent = null;
        View content = null;
        if (activity instanceof Activity) {
            content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        if (container != null) {
            if (!ViewCompat.isAttachedToWindow(container)) {
                LOG.debug("container is not attached to window");
            }
            View view = container.getRootView();
            if (view != null) {
                rootContent = view.findViewById(android.R.id.content);
                if (rootContent == null) {
                    rootContent = view;
                }
            }
        }
        if (content == null) {
            content = rootContent;
        }
        if (content instanceof ViewGroup) {
            container = (ViewGroup) content;
        }
        return container;
    }

}
