/*
 * Static one-call helpers: a cast to a routing listener, an empty method, an animated progress
 * update and completing a future with a value.
 */
package androidx.media3.exoplayer.audio;

import android.media.AudioRouting;
import android.widget.ProgressBar;

import async.AsyncCalls;

public final class w_2 {
    public static AudioRouting.OnRoutingChangedListener b(Object listener) {
        // An unchecked cast; an object of another type throws ClassCastException here.
        return (AudioRouting.OnRoutingChangedListener) listener;
    }

    public static void h() {
    }

    public static void i(int progress, ProgressBar progressbar) {
        // The true argument animates the bar to the new value.
        progressbar.setProgress(progress, true);
    }

    public static void k(AsyncCalls.CallFuture completer, Object result) {
        completer.complete(result);
    }
}
