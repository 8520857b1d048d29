/*
 * One Function1 class whose behaviour depends on the mode given at construction: mode 0 reads an
 * InputStream fully as UTF-8 text, any other mode sets enabled on a CacheConfig and returns
 * Unit.a.
 */
package app.injection.providers;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import networking2.CacheConfig;
import closing.Closeables;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;
import kotlin.text.x_2;
import streams.ReaderUtils;

public final class StreamReaderFunction implements Function1 {
    /**
     * Two shared instances, one per behaviour.
     */
    public static final StreamReaderFunction readerInstance = new StreamReaderFunction(0);
    public static final StreamReaderFunction enableInstance = new StreamReaderFunction(1);
    public final int resetInstance;

    public StreamReaderFunction(int mode) {
        this.resetInstance = mode;
    }

    @Override
    public final Object invoke(Object argument) {
        // Only 0 selects reading; every other value, not just 1, takes the default branch.
        switch(this.resetInstance) {
            case 0: {
                // An argument of another type fails here with ClassCastException.
                InputStream stream = (InputStream) argument;
                Charset charset = Charsets.UTF_8;
                InputStreamReader reader = new InputStreamReader(stream, charset);
                String text;
                try {
                    // The whole reader content is collected by ReaderUtils.readAll, passed through
                    // x_2.s0 and turned into a String.
                    text = x_2.s0(ReaderUtils.readAll(reader)).toString();
                } catch (Throwable e) {
                    // Rethrowing inside try/finally makes closeFinally receive the caught
                    // throwable before that same throwable propagates.
                    try {
                        throw e;
                    } finally {
                        Closeables.closeFinally(reader, e);
                    }
                }
                // On success the reader is handed over with a null cause.
                Closeables.closeFinally(reader, null);
                return text;
            }
            // Mutates the given CacheConfig in place.
            default:
                ((CacheConfig) argument).enabled = true;

                return Unit.a;
        }
    }
}
