package app.login.ui;

import androidx.fragment.app.FragmentActivity;

import app.di5.DisplayObstructionsProvider;
import app.di5.IoScopeProvider;
import app.di5.LifecycleOwnerProvider;
import app.di5.ProfileProvider;
import app.messaging.EngineMessenger;
import app.net.JsonCodec;
import app.scope.CoroutineScope;
import obstructions2.DisplayObstructions;

import app.di.ActivityRef;
import app.di.Provider2;

/**
 * Builds a new DisplayObstructionsBinder on every get() call. Nothing is cached here, so the
 * holder of this provider decides how long an instance lives.
 */
public final class LoginScreenProvider implements Provider2 {

    public final DisplayObstructionsProvider sessionProvider;
    public final app.inject.Provider2<EngineMessenger> preferencesProvider;
    public final ActivityRef activityHolder;
    public final LifecycleOwnerProvider coroutineScopeProvider;

    public LoginScreenProvider(DisplayObstructionsProvider sessionProvider, app.inject.Provider2 preferencesProvider, ActivityRef activityHolder, LifecycleOwnerProvider coroutineScopeProvider) {
        this.sessionProvider = sessionProvider;
        this.preferencesProvider = preferencesProvider;
        this.activityHolder = activityHolder;
        this.coroutineScopeProvider = coroutineScopeProvider;
    }

    /**
     * Every dependency is resolved again on each call. The codec and the d_2 value come from
     * shared singleton holders, not from injected fields.
     */
    @Override
    public Object get() {
        DisplayObstructions displayObstructions = (DisplayObstructions) sessionProvider.get();
        JsonCodec jsonCodec = (JsonCodec) ProfileProvider.Holder.INSTANCE.get();
        EngineMessenger engineMessenger = preferencesProvider.get();
        // The activity is read straight from the holder field, so it must be set before get()
        // runs.
        FragmentActivity activity = (FragmentActivity) activityHolder.activity;
        CoroutineScope coroutineScope = (CoroutineScope) coroutineScopeProvider.get();
        kotlinx.coroutines.d_2 dispatcher = (kotlinx.coroutines.d_2) IoScopeProvider.Holder.INSTANCE.get();
        return new DisplayObstructionsBinder(displayObstructions, jsonCodec, engineMessenger, activity, coroutineScope, dispatcher);
    }
}
