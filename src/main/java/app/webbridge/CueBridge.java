package app.webbridge;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import androidx.lifecycle.CuesLoadedRunnable;

import java.util.HashSet;

import app.tasks.BufferingStateRunnable;

/**
 * JavaScript interface receiving cue and buffering-state calls from the webplayer
 * and posting them to the handler.
 */
public final class CueBridge {

    public Handler handler;

    public HashSet bufferingCues;
    public HashSet listeners;

    @JavascriptInterface
    public void getCues(String json) {
        handler.post(new CuesLoadedRunnable(29, this, json));
    }

    @JavascriptInterface
    public void handleBufferingState() {
        handler.post(new BufferingStateRunnable(this, 29));
    }
}
