/*
 * Contract for collecting signals with a context and a SignalConfig, reporting through an a_2
 * wrapper and a SignalResults store; the second method also takes a key.
 */
package app.signals;

import android.content.Context;

import app.signalconfig.SignalConfig;
import app.signalresults.SignalResults;

public interface SignalCollector {
    void collectSignals(Context context, SignalConfig signalConfig,
                        com.unity3d.scar.adapter.common.a_2 signalCallbackWrapper,
                        SignalResults signalResultStore);

    void collectSignalsWithKey(Context context, String key,
                               SignalConfig signalConfig,
                               com.unity3d.scar.adapter.common.a_2 signalCallbackWrapper,
                               SignalResults signalResultStore);
}
