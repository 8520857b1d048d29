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

/**
 * Builds a FelisInventoryBinding from thirteen injected sources; every get() call constructs a new
 * binding and reads each source at that moment.
 */
public final class GameScreenFactory implements dagger.internal.Factory {
    public final xv.a_2<FragmentActivity> activity;

    public final xv.a_2<BillingBinding> billingBinding;

    public final xv.a_2<Context> context;

    public final xv.a_2<InventoryBinding.IxbeVanBinding> ixbeVanBinding;

    public final xv.a_2<SessionStore> gameState;

    public final xv.a_2<Analytics> analytics;

    public final xv.a_2<RelativeLayout> layout;

    public final xv.a_2<EngineMessenger> resources;

    public final xv.a_2<InventoryBinding.SelsaNixBinding> settings;

    public final xv.a_2<InterstitialFactory> navigator;

    public final xv.a_2<Inventory> inventory;

    public final xv.a_2<JsonParser> session;

    public final xv.a_2<LoadingScreenBinding> loadingScreenBinding;

    /**
     * Parameter order differs from field declaration order; callers follow this order, and get()
     * passes values to FelisInventoryBinding in the same order.
     */
    public GameScreenFactory(xv.a_2<FragmentActivity> activity, xv.a_2<SessionStore> gameState, xv.a_2<RelativeLayout> layout, xv.a_2<EngineMessenger> resources, xv.a_2<BillingBinding> billingBinding, xv.a_2<Analytics> analytics, xv.a_2<Inventory> inventory, xv.a_2<InterstitialFactory> navigator, xv.a_2<Context> context, xv.a_2<InventoryBinding.SelsaNixBinding> settings, xv.a_2<InventoryBinding.IxbeVanBinding> ixbeVanBinding, xv.a_2<JsonParser> session, xv.a_2<LoadingScreenBinding> loadingScreenBinding) {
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
        // The dream bubble binding is the only dependency not read with get(); its source is
        // handed to iv.b_2.b instead, so keep that call when reordering arguments.
        return new FelisInventoryBinding(this.activity.get(), this.gameState.get(), this.layout.get(), this.resources.get(), this.billingBinding.get(), this.analytics.get(), this.inventory.get(), this.navigator.get(), this.context.get(), this.settings.get(), iv.b_2.b(this.ixbeVanBinding), this.session.get(), this.loadingScreenBinding.get());
    }
}
