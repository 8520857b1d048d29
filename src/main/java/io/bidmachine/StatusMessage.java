/*
 * Builds a log message only when get is called: kind 0 gives a network load failure message around
 * detail, and any other kind gives a failed window-focus show-tracking message.
 */
package io.bidmachine;

import logging.MessageSupplier;

public final class StatusMessage implements MessageSupplier {
    public final int kind;
    public final String detail;

    /**
     * Arguments come detail first, then kind.
     */
    public StatusMessage(String str, int i) {
        this.kind = i;
        this.detail = str;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return androidx.activity.i_2.h(new StringBuilder("Network ("), this.detail, ") load fail!");
            default:
                return "Show wasn't tracked: window focus verification failed - " + this.detail;
        }
    }
}
