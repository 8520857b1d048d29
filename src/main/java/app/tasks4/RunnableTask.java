/*
 * kind fixes how target is cast in run: kind 0 needs a WebView and any other kind a
 * JsPlayerBridge. A mismatched target therefore fails with ClassCastException only when run, not
 * when the task is built.
 */
package app.tasks4;

import android.webkit.WebView;

import com.jwplayer.webview.setup.f_2;

import player.adapter.JsPlayerBridge;

// Runs either a WebView update or an audio track change, selected by kind.
public final class RunnableTask implements Runnable {
    public final int argument;
    public final Object target;
    public final int kind;

    public RunnableTask(final Object target, final int argument, final int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                f_2.s((WebView) target, argument);
                break;
            // Every kind other than 0, negative values included, takes this audio-track branch.
            default:
                ((JsPlayerBridge) target).player.setCurrentAudioTrack(argument);
        }
    }
}
