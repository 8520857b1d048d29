// Stand-in for Play Billing's client entry (com.android.billingclient.api.BillingClient, whose
// library copy binds to Play's billing service, which can't be reached here): the same abstract
// client, its constants, and a Builder whose build() gives PlayBillingStandIn, which answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

/**
 * Keeps Play Billing's abstract client and its response, product, connection and feature
 * constants. Its Builder checks for a context and a purchases listener, then gives a
 * PlayBillingStandIn that holds that listener.
 */
public abstract class BillingClient {
    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface ConnectionState {
        int DISCONNECTED = 0;
        int CONNECTING = 1;
        int CONNECTED = 2;
        int CLOSED = 3;
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
        String SUBSCRIPTIONS_UPDATE = "subscriptionsUpdate";
        String PRICE_CHANGE_CONFIRMATION = "priceChangeConfirmation";
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Both enablePendingPurchases forms record nothing here, while the library's builder keeps
         * the setting for the client it builds.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            // Unlike the library, whose build gives a client bound to Play's billing service, this
            // gives PlayBillingStandIn and passes on only the listener, not the context.
            return new PlayBillingStandIn(listener);
        }
    }

    public abstract int getConnectionState();
    public abstract BillingResult isFeatureSupported(String feature);
    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);
    public abstract BillingResult showAlternativeBillingOnlyInformationDialog(Activity activity, AlternativeBillingOnlyInformationDialogListener listener);
    public abstract BillingResult showExternalOfferInformationDialog(Activity activity, ExternalOfferInformationDialogListener listener);
    public abstract BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener listener);
    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);
    public abstract void consumeAsync(ConsumeParams params, ConsumeResponseListener listener);
    public abstract void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener listener);
    public abstract void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener listener);
    public abstract void endConnection();
    public abstract void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener listener);
    public abstract void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener listener);
    public abstract void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener listener);
    public abstract void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener);
    public abstract void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener);
    public abstract void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener);
    public abstract void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener);
    public abstract void queryPurchasesAsync(String skuType, PurchasesResponseListener listener);
    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);
    public abstract void startConnection(BillingClientStateListener listener);
    public abstract boolean isReady();
}
