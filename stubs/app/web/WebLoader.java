// Stand-in for the SDK's web page loader (app.web.WebLoader; no file of the tree holds it): the
// object app/web/WebPageClient forwards a page's events to. It keeps whether the page has loaded and
// the listener told of the page's start and of a host lookup failure; it claims no URL for itself,
// so every link loads in the web view.
package app.web;

public class WebLoader {
    public boolean loaded;
    public Listener listener;

    public boolean shouldOverride(String url) {
        return false;
    }

    public enum WebEvent {
        Web_Started,
        Web_Error
    }

    public interface Listener {
        void onEvent(WebEvent webEvent, String message);
    }
}
