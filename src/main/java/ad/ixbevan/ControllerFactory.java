package ad.ixbevan;

import android.app.Activity;

import app.adapter.AdAdapter2;

public final class ControllerFactory implements dagger.internal.Factory {
    public final xv.a_2<yw.x_2> scope;

    public final xv.a_2<AdAdapter2> networkClient;

    public final xv.a_2<Activity> activity;

    public ControllerFactory(xv.a_2<yw.x_2> scope, xv.a_2<AdAdapter2> networkClient, xv.a_2<Activity> activity) {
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
