/*
 * Dagger factory that builds a new FelisInventoryBinding on each get, taking one value from each
 * of its thirteen providers. Twelve providers are read with get. The ixbeVanBinding provider is
 * passed whole to iv.b_2.b, and the result of that call fills its argument slot. Arguments are
 * passed in the order FelisInventoryBinding's constructor expects, which differs from the field
 * declaration order.
 */
package app.felis.inventory;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.engine.billing.BillingBinding;
import com.ixtenix.engine.inventory.InventoryBinding;
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding;

import app.engine.EngineMessenger;
import app.inventory.Inventory;
import app.performance.SessionStore;
import ads.interstitial.InterstitialFactory;
import engine.Analytics;
import provider.tracker.JsonParser;

public final class GameScreenFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<FragmentActivity> activity;

    public final javax.inject.Provider<BillingBinding> billingBinding;

    public final javax.inject.Provider<Context> context;

    public final javax.inject.Provider<InventoryBinding.IxbeVanBinding> ixbeVanBinding;

    public final javax.inject.Provider<SessionStore> gameState;

    public final javax.inject.Provider<Analytics> analytics;

    public final javax.inject.Provider<RelativeLayout> layout;

    public final javax.inject.Provider<EngineMessenger> resources;

    public final javax.inject.Provider<InventoryBinding.SelsaNixBinding> settings;

    public final javax.inject.Provider<InterstitialFactory> navigator;

    public final javax.inject.Provider<Inventory> inventory;

    public final javax.inject.Provider<JsonParser> session;

    public final javax.inject.Provider<LoadingScreenBinding> loadingScreenBinding;

    /**
     * Several names differ from the types they carry: gameState holds a SessionStore, resources an
     * EngineMessenger, settings a SelsaNixBinding, navigator an InterstitialFactory and session a
     * JsonParser. Wiring goes purely by position, so reordering parameters here or arguments in
     * get changes which value reaches which constructor slot.
     */
    public GameScreenFactory(javax.inject.Provider<FragmentActivity> activity, javax.inject.Provider<SessionStore> gameState, javax.inject.Provider<RelativeLayout> layout, javax.inject.Provider<EngineMessenger> resources, javax.inject.Provider<BillingBinding> billingBinding, javax.inject.Provider<Analytics> analytics, javax.inject.Provider<Inventory> inventory, javax.inject.Provider<InterstitialFactory> navigator, javax.inject.Provider<Context> context, javax.inject.Provider<InventoryBinding.SelsaNixBinding> settings, javax.inject.Provider<InventoryBinding.IxbeVanBinding> ixbeVanBinding, javax.inject.Provider<JsonParser> session, javax.inject.Provider<LoadingScreenBinding> loadingScreenBinding) {
        this.activity = activity;
        this.gameState = gameState;
        this.layout = layout;
        this.resources = resources;
        this.billingBinding = billingBinding;
        this.analytics = analytics;
        this.inventory = inventory;
        this.navigator = navigator;
        this.context = context;
        this.settings = settings;
        this.ixbeVanBinding = ixbeVanBinding;
        this.session = session;
        this.loadingScreenBinding = loadingScreenBinding;
    }

    @Override
    public Object get() {
        // Every get call reads each provider afresh, so whether values are shared across bindings
        // depends on the providers' own scoping, not on this factory.
        return new FelisInventoryBinding(this.activity.get(), this.gameState.get(), this.layout.get(), this.resources.get(), this.billingBinding.get(), this.analytics.get(), this.inventory.get(), this.navigator.get(), this.context.get(), this.settings.get(), iv.b_2.b(this.ixbeVanBinding), this.session.get(), this.loadingScreenBinding.get());
    }
}
