/*
 * Receives the AdPhaseController when a phase starts, and the controller plus a Result when the
 * phase changes.
 */
package ad.phase;

import androidx.annotation.NonNull;

import model.Result;

public abstract interface PhaseListener
{
    abstract public void onPhaseStart(@NonNull AdPhaseController callback);

    abstract public void onPhaseChanged(@NonNull AdPhaseController callback, @NonNull Result result);
}
