/*
 * Supplier that, by type code, either builds a value from a renderers factory or returns the
 * process-wide holder, creating it on the first call. Creation runs under a lock on the holder
 * class, so concurrent first calls still build only one instance.
 */
package androidx.media3.exoplayer.source.preload;

import android.content.Context;

import androidx.media3.exoplayer.RenderersFactory;

import com.google.common.base.Supplier;
import com.google.common.collect.ImmutableList;

import java.util.HashMap;

import holder.ActivityHolder;

public final class e_2 implements Supplier {
    public final int b;
    public final Object c;

    public e_2(Object obj, int type) {
        this.b = type;
        this.c = obj;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        int i = this.b;
        Object obj = this.c;
        switch (i) {
            case 0:
                return DefaultPreloadManager.Builder.g((RenderersFactory) obj);
            default:
                Context context = (Context) obj;
                ImmutableList<Long> immutableList = ActivityHolder.defaultValues;
                ActivityHolder holder;
                // Lazily creates the shared instance.
                synchronized (ActivityHolder.class) {
                    // Only the first call builds the holder; later calls return the stored
                    // instance and ignore their own context.
                    if (ActivityHolder.instance == null) {
                        // The holder keeps the application context rather than the one passed in;
                        // a null context is allowed and stored as null.
                        Context appContext = context == null ? null : context.getApplicationContext();
                        // Seed defaults: key 0 maps to 1000000, and keys 2, 3, 4, 5, 7, 9 and 10
                        // all map to the same negative value; keys 1, 6 and 8 get no entry.
                        HashMap hashMap = new HashMap(8);
                        hashMap.put(0, 1000000L);
                        hashMap.put(2, -9223372036854775807L);
                        hashMap.put(3, -9223372036854775807L);
                        hashMap.put(4, -9223372036854775807L);
                        hashMap.put(5, -9223372036854775807L);
                        hashMap.put(10, -9223372036854775807L);
                        hashMap.put(9, -9223372036854775807L);
                        hashMap.put(7, -9223372036854775807L);
                        ActivityHolder.instance = new ActivityHolder(appContext, hashMap);
                    }
                    holder = ActivityHolder.instance;
                }
                return holder;
        }
    }
}
