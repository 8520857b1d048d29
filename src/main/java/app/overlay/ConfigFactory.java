/*
 * invoke builds a fresh value on each call, one per kind. The kinds give a6.h_2.D(10), an empty
 * LinkedHashMap, an f50.z_2 made through its builder, an InMobi CreativeApi built from two integer
 * sets, or the InMobi consent manager instance for any other kind.
 */
package app.overlay;

import adapter.inmobi.InMobiConsentManager;

import ads.model.CreativeApi;

import app.util4.CoroutineExecutorService;

import app.http.HttpClient;

import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

// Creates one of several lazily initialised values, selected by kind.
public final class ConfigFactory implements d40.a_2 {

    public final int kind;

    public ConfigFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return a6.h_2.D(10);
            case 1:
                return new LinkedHashMap();
            case 2:
                // Kind 2 sets h and i to true, then passes one duration derived from
                // HttpClient.TIMEOUT_MILLIS through kotlin.time.b_2.e, in milliseconds, to b, to y
                // through g50.b_2.b, and to c, so all three receive the same value.
                f50.z_2.a_2 builder = new f50.z_2.a_2();
                builder.h = true;
                builder.i = true;
                long timeoutMillis = HttpClient.TIMEOUT_MILLIS;
                long timeout = kotlin.time.b_2.e(timeoutMillis);
                TimeUnit unit = TimeUnit.MILLISECONDS;
                builder.b(timeout, unit);
                builder.y = g50.b_2.b(kotlin.time.b_2.e(timeoutMillis), unit);
                builder.c(kotlin.time.b_2.e(timeoutMillis), unit);
                v40.c_2 defaultDispatcher = o40.l0_2.a;
                v40.b_2 dispatcherOptions = v40.b_2.d;
                // The executor service wraps v40.b_2.d and becomes the builder's field a before
                // the builder is turned into the client.
                CoroutineExecutorService executorService = new CoroutineExecutorService(dispatcherOptions);
                builder.a = new f50.o_2(executorService);
                return new f50.z_2(builder);
            case 3:
                Set primary = o30.q_2.h0(new Integer[]{
                        2, 5, 3, 6, 7, 8, 11, 12
                });
                // CreativeApi takes the name first, then the two-member set, then the eight-member
                // set, so swapping these arguments changes which set each parameter receives.
                Set secondary = o30.q_2.h0(new Integer[]{5, 6});
                return new CreativeApi("InMobi", secondary, primary);
            default:
                return InMobiConsentManager.getInstance("InMobi");
        }
    }
}
