package ad.ixbevan;

import android.app.Activity;

import app.adapter.AdAdapter2;

public final class ControllerFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<yw.x_2> scope;

    public final javax.inject.Provider<AdAdapter2> networkClient;

    public final javax.inject.Provider<Activity> activity;

    public ControllerFactory(javax.inject.Provider<yw.x_2> scope, javax.inject.Provider<AdAdapter2> networkClient, javax.inject.Provider<Activity> activity) {
        this.scope = scope;
        this.networkClient = networkClient;
        this.activity = activity;
    }

    @Override
    public Object get() {
        // Creates a new IxbeVanImpl per call, reading scope, network client and activity each
        // time in constructor order.
        return new IxbeVanImpl(this.scope.get(), this.networkClient.get(), this.activity.get());
    }
}
