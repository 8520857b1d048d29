/*
 * Records collected signals. Each putSignal stores the signal string under its key in the shared
 * SignalResults map. When a query-info holder is present, it also records the QueryInfo under the
 * same key, and then it notifies the listener.
 */
package app.signals;

import com.bugsnag.android.z_2;
import com.google.android.gms.ads.query.QueryInfo;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import app.signalresults.SignalResults;

public final class SignalResultStore<T> {
    public final com.unity3d.scar.adapter.common.a_2 listener;
    public final z_2 queryInfos;
    public final SignalResults signals;

    public SignalResultStore(
            com.unity3d.scar.adapter.common.a_2 listener,
            z_2 queryInfos,
            SignalResults signals
    ) {
        this.listener = listener;

        this.queryInfos = queryInfos;
        this.signals = signals;
    }

    public void putSignal(
            final String key,
            final String signalWithMediatorName,
            final QueryInfo queryInfo
    ) {
        // signalMap must be a HashMap or this cast throws; putting an existing key overwrites the
        // earlier signal.
        HashMap signalCache = (HashMap) signals.signalMap;
        // Update signal caches
        signalCache.put(key, signalWithMediatorName);// Actual signal

        // When queryInfos is null only the signal is stored, and the listener is still notified.
        // When it is set, ConcurrentHashMap rejects nulls, so a null queryInfo throws
        // NullPointerException before the notify.
        if (queryInfos != null) {
            // Store query reference
            ((ConcurrentHashMap) queryInfos.b).put(key, queryInfo);
        }

        // Notify listener
        listener.b();
    }
}
