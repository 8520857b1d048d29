/*
 * Provides a UserStateBinding: each get call fetches a UserState from the ActivityBridgeProvider
 * and wraps it in a new UserStateProvider.
 */
package app.userstate3;

import com.ixtenix.felis.userstate.UserState;

import app.di5.ActivityBridgeProvider;

import com.ixtenix.engine.userstate.UserStateBinding;
import javax.inject.Provider;

public final class UserStateFactory implements Provider<UserStateBinding> {
    public final ActivityBridgeProvider provider;

    public UserStateFactory(ActivityBridgeProvider activityBridgeProvider) {
        this.provider = activityBridgeProvider;
    }

    @Override
    public UserStateBinding get() {
        // The provider's result is cast without a check, so any other type fails here.
        UserState userState = (UserState) this.provider.get();
        return new UserStateProvider(userState);
    }
}
