/*
 * Static one-call helpers for the routed audio device, an int-array spliterator, deleting a
 * shared-preferences file and completing a future.
 */
package androidx.media3.exoplayer.audio;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioRouting;

import async.AsyncCalls;
import async.CallResponse;

import java.util.Spliterator;
import java.util.Spliterators;

public final class x_2 {
    public static AudioDeviceInfo a(AudioRouting routing) {
        return routing.getRoutedDevice();
    }

    public static Spliterator.OfInt d(int from, int to, int[] result) {
        // The argument order differs from the library call: from is inclusive and to is exclusive,
        // and 0 adds no characteristics to those the library reports.
        return Spliterators.spliterator(result, from, to, 0);
    }

    public static void f(Context context, String name) {
        // Deletes the named preferences file through the Context.
        context.deleteSharedPreferences(name);
    }

    public static void k(AsyncCalls.CallFuture completer, CallResponse result) {
        completer.complete(result);
    }

    public static void e() {
    }
}
