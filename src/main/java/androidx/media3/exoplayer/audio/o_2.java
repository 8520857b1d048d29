/*
 * Static one-call helpers that complete a future with an exception, build a spliterator, compare
 * locale lists and create a MediaCodec encryption pattern.
 */
package androidx.media3.exoplayer.audio;

import android.media.MediaCodec;
import android.os.LocaleList;

import async.AsyncCalls;
import async.CallException;

import com.google.android.gms.internal.ads.zzgpa;

import java.util.Spliterator;
import java.util.Spliterators;

public final class o_2 {
    public static void g(AsyncCalls.CallFuture completer, CallException exception) {
        completer.completeExceptionally(exception);
    }

    public static Spliterator e(zzgpa supplier) {
        // Uses 1296 as the spliterator's characteristics bit set.
        return Spliterators.spliterator(supplier, 1296);
    }

    /**
     * Calls equals on list, so a null list throws NullPointerException, while a null localeList
     * simply gives false.
     */
    public static boolean h(Object localeList, LocaleList list) {
        return list.equals(localeList);
    }

    /**
     * Creates a pattern of encryptBlocks encrypted blocks followed by skipBlocks clear blocks, for
     * pattern-encrypted samples.
     */
    public static MediaCodec.CryptoInfo.Pattern b(int encryptBlocks, int skipBlocks) {
        return new MediaCodec.CryptoInfo.Pattern(encryptBlocks, skipBlocks);
    }
}
