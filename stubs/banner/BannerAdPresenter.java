// Stand-in for the in-house RTB banner presenter (the renderer's creative view; its own classes are
// not in the tree). It shows the creative's markup in a plain web view and tells the renderer that
// it is ready, shown, clicked and closed, as a presenter with an ad would.
package banner;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

import app.ads.callbacks.ActivityViewProvider;
import callbacks.PresenterListener;
import options.AdOptions;

public class BannerAdPresenter implements ActivityViewProvider {
    protected final PresenterListener listener;
    protected final boolean fullscreen;
    protected final Map<String, Object> size;
    protected final AdOptions options;
    protected WebView view;
    protected String content;

    public BannerAdPresenter(PresenterListener listener, Activity activity, boolean fullscreen, Map<String, Object> size, AdOptions options) {
        this.listener = listener;
        this.fullscreen = fullscreen;
        this.size = size;
        this.options = options;
    }

    @Override
    public View createView(Activity activity) {
        if (view == null) {
            view = new WebView(activity);
            // Laid out in a linear layout, as the renderer's creative views are (the bubble adapter
            // sets its margins and height).
            view.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -1));
            view.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    listener.onClicked();
                    return true;
                }
            });
            if (content != null) {
                view.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            }
        }
        return view;
    }

    @Override
    public void showContent(Activity activity, String content) {
        if (content == null) {
            listener.onFailed("No creative");
            return;
        }
        this.content = content;
        listener.onReady();
    }

    @Override
    public View show(Activity activity) {
        View shown = createView(activity);
        if (shown.getParent() == null) {
            activity.addContentView(shown, new android.view.ViewGroup.LayoutParams(-1, -1));
        }
        listener.onShown();
        return shown;
    }

    @Override
    public void dispose() {
        if (view != null) {
            if (view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
                listener.onClosed();
            }
            view.destroy();
        }
        view = null;
    }
}
