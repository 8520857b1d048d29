package com.amazon.aps.shared.util;

import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.impl.g2_2;

import bidding.BidSerializer;

import dialogs.RetryDialogCallback;

import events.AdStartEvent;

import storage.StoredRecord;

/**
 * Runnable that runs one of several deferred calls, selected by
 * {@code type}, with the stored arguments.
 *
 */
public final class StaticCallRunnable implements Runnable {

	public final Object o1;
	public final Object o2;
	public final Object o3;
	public final Object o4;

    public final int type;

    /**
     * Creates the runnable.
     * @param o1 the first object passed into the Runnable
     * @param o2 the second object passed into the Runnable
     * @param o3 the third object passed into the Runnable
     * @param o4 the fourth object passed into the Runnable
     * @param type the type of Runnable
     */
    public StaticCallRunnable(final Object o1, final Object o2, final Object o3,
            final Object o4, final int type) {
        this.type = type;
        this.o1 = o1;
        this.o2 = o2;
        this.o3 = o3;
        this.o4 = o4;
    }

    @Override
    public final void run() { 
        // type selects which call runs. The objects are cast only here, not in the constructor, so
        // a wrong object surfaces as a ClassCastException on the thread running this task. A null
        // passes every cast unchanged.
        switch (type) {
            case 0: APSNetworkManager.a((APSNetworkManager)o1,(String)o2,(String)o3, (String)o4); break;
            case 1: g2_2.a((g2_2)o1,(String)o2,(String)o3,(StartCallback) o4); break;
            // Every type other than 0 and 1, negative values included, ends up in this dispatch.
            default: 
                AdStartEvent.dispatch((AdStartEvent.Listener)o1,(BidSerializer)o2,(StoredRecord)o3, (RetryDialogCallback)o4); break;
        }
    }
}
