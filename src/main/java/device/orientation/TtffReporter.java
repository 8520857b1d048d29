/*
 * Drives TelemetryTracker from player and timer callbacks. begin and resetRawTtff put fresh
 * TimedEvents into the tracker's shared events map. pause records a timestamp, and resume adds the
 * elapsed gap to every stored event so that finishEvent excludes it. Playlist items set the
 * tracker's session id, named-count events are reported as error code 300, and setWebView hands
 * the WebView to the tracker's ContextProvider.
 */
package device.orientation;

import android.os.SystemClock;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.event.NamedCountEvent;
import app.event.PlaylistItemEvent;

import app.listener2.NamedCountListener;
import app.listener2.PlaylistItemListener;

import web.WebViewHost;

public final class TtffReporter implements PlaylistItemListener, NamedCountListener, TimerListener, WebViewHost.Callback {
    public final TelemetryTracker tracker;
    public boolean rawTtffSent;
    public long pauseStart;

    public TtffReporter(TelemetryTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Restarts raw-ttff timing from now and drops any exclusion event, so a new measurement starts
     * without old pause or exclusion data.
     */
    public final void resetRawTtff() {
        this.rawTtffSent = false;
        String name = "raw-ttff";
        TimedEvent timedEvent = new TimedEvent(name);
        HashMap events = this.tracker.events;
        events.put(name, timedEvent);
        events.remove("ima-ttff-exclusion");
    }

    @Override
    public final void setWebView(WebView webView) {
        tracker.listener.webView = webView;
    }

    @Override
    public final void begin() {
        String name = "se";
        TimedEvent timedEvent = new TimedEvent(name);
        // Replaces any earlier se event, so its timing restarts at this call.
        this.tracker.events.put(name, timedEvent);
    }

    @Override
    public final void pause() {
        this.pauseStart = SystemClock.elapsedRealtime();
    }

    @Override
    public final void resume() {
        // A pauseStart of zero means pause was never called, so there is nothing to add.
        if (this.pauseStart > 0) {
            // Add the paused interval to every running event so it is excluded from its duration.
            long elapsedRealtime = SystemClock.elapsedRealtime() - this.pauseStart;
            Iterator it = this.tracker.events.entrySet().iterator();
            while (it.hasNext()) {
                ((TimedEvent) ((Map.Entry) it.next()).getValue()).pausedMs += elapsedRealtime;
            }
        }
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        String str = playlistItemEvent.item.getMediaId();
        // The media id of the current item becomes the id that later event and error params carry.
        this.tracker.sessionId = str;
    }

    @Override
    public final void onNamedCount(NamedCountEvent namedCountEvent) {
        String str = namedCountEvent.version;
        // The event's version string is passed as the error message, so it is trimmed to 64
        // characters and tagged with code 300.
        this.tracker.reportError(300, str);
    }
}
