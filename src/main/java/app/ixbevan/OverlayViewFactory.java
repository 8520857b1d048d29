package app.ixbevan;

import android.widget.RelativeLayout;

import app.engine.EngineMessenger;
import app.inventory.Inventory;

/**
 * Each get() builds a new IxbeVanBinder from the layout, EngineMessenger and Inventory
 * providers; this class keeps no instance between calls.
 */
public final class OverlayViewFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<RelativeLayout> layoutProvider;
    public final javax.inject.Provider<EngineMessenger> viewModelProvider;
    public final javax.inject.Provider<Inventory> inventoryProvider;

    public OverlayViewFactory(javax.inject.Provider<RelativeLayout> layoutProvider, javax.inject.Provider<EngineMessenger> viewModelProvider, javax.inject.Provider<Inventory> inventoryProvider) {
        this.layoutProvider = layoutProvider;
        this.viewModelProvider = viewModelProvider;
        this.inventoryProvider = inventoryProvider;
    }

    @Override
    public Object get() {
        RelativeLayout relativeLayout = this.layoutProvider.get();
        EngineMessenger engineMessenger = this.viewModelProvider.get();
        Inventory inventory = this.inventoryProvider.get();
        // Result is typed Object; callers must cast to IxbeVanBinder.
        return new IxbeVanBinder(relativeLayout, engineMessenger, inventory);
    }
}
