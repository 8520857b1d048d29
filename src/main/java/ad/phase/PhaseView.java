/*
 * Operations on a phase's view: attach to a parent ViewGroup, start, show, dismiss, lock and query
 * the lock, set a PhaseCallbacks receiver, and report a state of type CachedResponsePriceLogTask.
 */
package ad.phase;

import android.view.ViewGroup;

import app.icons.CachedResponsePriceLogTask;

public abstract interface PhaseView
{
    abstract public void start();

    abstract public void attachTo(ViewGroup parent);

    abstract public void setCallbacks(PhaseCallbacks callback);

    abstract public void setLocked(boolean locked);

    abstract public boolean isLocked();

    abstract public void show();

    abstract public void dismiss();

    abstract public CachedResponsePriceLogTask getState();

    abstract public void onShown();
}
