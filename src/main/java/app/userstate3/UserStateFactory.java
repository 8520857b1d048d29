package app.userstate3;

import com.ixtenix.felis.userstate.UserState;

import app.di5.ActivityBridgeProvider;

import mx.c_2;

/**
 * Each get() reads UserState from the provider and wraps it in a new UserStateProvider; nothing is
 * cached.
 */
public final class UserStateFactory implements c_2 {
    public final ActivityBridgeProvider provider;

    public UserStateFactory(ActivityBridgeProvider activityBridgeProvider) {
        this.provider = activityBridgeProvider;
    }

    @Override // mx.c_2
    public Object get() {
        UserState userState = (UserState) this.provider.get();
        return new UserStateProvider(userState);
    }
}
