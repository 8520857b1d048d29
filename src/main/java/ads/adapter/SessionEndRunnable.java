/*
 * Runnable that carries one of two deferred actions, chosen by which constructor built it. One
 * forwards a Boolean result to an adapter's callback dispatcher and can then end the adapter's
 * session. The other reports a session end, with a flag and a Bundle, to a SessionListener.
 */
package ads.adapter;

import android.os.Bundle;

import app.session.SessionListener;

public final class SessionEndRunnable implements Runnable {

    // 0 dispatches to the adapter callback, 1 notifies the session listener
    public final int mode;
    public final Object target;
    public final Object argument;
    public final boolean flag;

    /**
     * shouldEnd makes run call endSession after dispatching the value.
     */
    public SessionEndRunnable(BaseAdAdapter baseAdAdapter, Boolean value, boolean shouldEnd) {
        this.mode = 0;
        this.target = baseAdAdapter;
        this.argument = value;
        this.flag = shouldEnd;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                BaseAdAdapter adapter = (BaseAdAdapter) this.target;
                Boolean value = (Boolean) this.argument;
                boolean shouldEnd = this.flag;
                // The dispatch comes first, so the callback runs before endSession is called.
                adapter.callbackDispatcher.dispatch(adapter, value);
                if (shouldEnd) {
                    adapter.endSession();
                }
                break;
            }
            // Any mode other than 0 lands here; only the second constructor sets a nonzero mode,
            // namely 1.
            default: {
                SessionListener listener = (SessionListener) this.target;
                boolean sessionFlag = this.flag;
                Bundle bundle = (Bundle) this.argument;
                listener.onSessionEnded(sessionFlag, bundle);
            }
        }
    }

    public SessionEndRunnable(SessionListener sessionListener, boolean sessionFlag, Bundle bundle) {
        this.mode = 1;
        this.target = sessionListener;
        this.flag = sessionFlag;
        this.argument = bundle;
    }
}
