/*
 * Turns auction outcomes into a single delivery to a loader listener. An AuctionCallback,
 * registered per request id in AuctionRegistry, passes a successful response to
 * AdResponseProcessor with an AuctionResponseCallback. On error it falls back to an Idle cached
 * response, and it also reports cancellation. Every delivery goes through acquireListener, which
 * hands out the listener at most once, and finish then clears it.
 */
package io.bidmachine;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.explorestack.protobuf.openrtb.Response;

import common.BidMachineError;
import common.TaggedLogger;
import utils.AuctionCallbacks.AuctionEventListener;
import utils.AuctionCallbacks.AuctionResultCallback;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AdResponseLoader {
    public final TaggedLogger logger = new TaggedLogger("AdResponseLoader");

    public final String auctionUrl;

    public AuctionCallback currentCallback;

    public AdResponseLoader(@NonNull String auctionUrl) {
        this.auctionUrl = auctionUrl;
    }

    public interface LoaderListener {

        void onResponse(@NonNull CachedAdResponse cachedAdResponse);

        void onError(@Nullable BidMachineError error);

        void onCancel();

    }

    public static final class AuctionCallback implements AuctionResultCallback, AuctionEventListener {

        /**
         * Held weakly, so a collected listener no longer receives results; results that then find
         * no listener go back to the cache as Idle.
         */
        @NonNull
        public final WeakReference<LoaderListener> listenerRef;

        @NonNull
        public final String requestId;
        @NonNull
        public final String auctionUrl;
        @NonNull
        public final AdRequestParameters parameters;
        @NonNull
        public final NetworkAdUnitManager networkAdUnitManager;

        /**
         * claimed flips once inside acquireListener, so only one path delivers; finished is set by
         * finish and also blocks delivery.
         */
        @NonNull
        public final AtomicBoolean claimed;
        @NonNull
        public final AtomicBoolean finished;

        public AuctionCallback(@NonNull String requestId,
                               @NonNull String auctionUrl,
                               @NonNull AdRequestParameters parameters,
                               @NonNull NetworkAdUnitManager networkAdUnitManager,
                               @NonNull AdRequest.ResponseLoaderListener listener) {
            this.requestId = requestId;
            this.auctionUrl = auctionUrl;
            this.parameters = parameters;
            this.networkAdUnitManager = networkAdUnitManager;

            this.listenerRef = new WeakReference<>(listener);

            this.claimed = new AtomicBoolean(false);
            this.finished = new AtomicBoolean(false);
        }

        /**
         * Drops the registry entry and passes this url to UrlProvider as a successful one before
         * processing. The processor later calls back into an AuctionResponseCallback that has this
         * instance as its owner.
         */
        @Override
        public void onSuccess(@Nullable Object response) {
            AuctionRegistry.getInstance().remove(requestId);

            UrlProvider.setAuctionUrlFromSuccessRequest(auctionUrl);

            AuctionResponseCallback responseCallback = new AuctionResponseCallback(this);
            AdResponseProcessor.process(parameters, networkAdUnitManager, (Response) response, responseCallback);
        }

        /**
         * Handles a failed auction. The network result is reported as null and the auction
         * cleared, then a matching Idle cached response is tried before the error is passed on.
         */
        @Override
        public void onAuctionResult(@Nullable Object error) {
            BidMachineError bidMachineError = (BidMachineError) error;
            AuctionRegistry.getInstance().remove(requestId);

            networkAdUnitManager.notifyNetworkAuctionResult(null);
            networkAdUnitManager.notifyNetworkClearAuction();

            CachedAdResponse cachedAdResponse = AdCache.getInstance().acquireIdle(parameters);
            if (cachedAdResponse != null) {
                LoaderListener listener = acquireListener();
                if (listener != null) {
                    listener.onResponse(cachedAdResponse);
                } else {
                    // acquireIdle already marked this response Busy, so it is returned to Idle
                    // when no listener can take it.
                    cachedAdResponse.setState(CacheState.Idle);
                }
                finish();
            } else {
                LoaderListener listener = acquireListener();
                if (listener != null) {
                    listener.onError(bidMachineError);
                }
                finish();
            }
        }

        @Override
        public void onCanceled() {
            AuctionRegistry.getInstance().remove(requestId);

            networkAdUnitManager.notifyNetworkClearAuction();

            LoaderListener listener = acquireListener();
            if (listener != null) {
                listener.onCancel();
            }
            finish();
        }

        /**
         * After this, acquireListener returns null for every later call.
         */
        public void finish() {
            finished.set(true);
            listenerRef.clear();
        }

        /**
         * Returns the listener only to the first caller, and only while the callback is unfinished
         * and the listener is still reachable. For example, once a response has been delivered, a
         * late onCanceled gets null and only calls finish.
         */
        @Nullable
        public LoaderListener acquireListener() {
            LoaderListener listener = listenerRef.get();
            if (!finished.get() && listener != null && claimed.compareAndSet(false, true)) {
                return listener;
            }
            return null;
        }
    }

}
