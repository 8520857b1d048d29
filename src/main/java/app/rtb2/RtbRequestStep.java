/*
 * One stage that fills in a bid request and returns it.
 */
package app.rtb2;

import androidx.annotation.NonNull;

import app.rtb.BidRequestWrapper;

public interface RtbRequestStep {

    @NonNull
    BidRequestWrapper enrich(BidRequestWrapper request, Long timeoutNetwork);

}
