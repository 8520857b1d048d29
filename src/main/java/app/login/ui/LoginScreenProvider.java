/*
 * Builds a new DisplayObstructionsBinder on each get from display obstructions, a JSON codec, an
 * engine messenger, the held activity, a coroutine scope and the IO dispatcher. Three values come
 * from injected providers and one from the activity reference. The codec and dispatcher are taken
 * straight from the di5 providers' holders, so replacing them means editing get, not the
 * constructor arguments.
 */
package app.login.ui;

import androidx.fragment.app.FragmentActivity;

import app.di5.ActivityObstructionsProvider;
import app.di5.IoScopeProvider;
import app.di5.LifecycleOwnerProvider;
import app.di5.ProfileProvider;
import app.messaging.EngineMessenger;
import app.net.JsonCodec;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import obstructions2.DisplayObstructions;

import app.inject.ActivityRef;

import javax.inject.Provider;

public final class LoginScreenProvider implements Provider {

    public final ActivityObstructionsProvider sessionProvider;
    public final Provider<EngineMessenger> preferencesProvider;
    public final ActivityRef activityHolder;
    public final LifecycleOwnerProvider coroutineScopeProvider;

    public LoginScreenProvider(ActivityObstructionsProvider sessionProvider, Provider<EngineMessenger> preferencesProvider, ActivityRef activityHolder, LifecycleOwnerProvider coroutineScopeProvider) {
        this.sessionProvider = sessionProvider;
        this.preferencesProvider = preferencesProvider;
        this.activityHolder = activityHolder;
        this.coroutineScopeProvider = coroutineScopeProvider;
    }

    /**
     * Every dependency is resolved again on each call. The codec and the IO dispatcher come from
     * shared singleton holders, not from injected fields.
     */
    @Override
    public Object get() {
        // The obstructions provider's result is cast unchecked to DisplayObstructions.
        DisplayObstructions displayObstructions = (DisplayObstructions) sessionProvider.get();
        JsonCodec jsonCodec = (JsonCodec) ProfileProvider.Holder.INSTANCE.get();
        EngineMessenger engineMessenger = preferencesProvider.get();
        // The activity is read from the reference at call time and must be a FragmentActivity, or
        // the cast throws.
        FragmentActivity activity = (FragmentActivity) activityHolder.instance;
        // Unchecked cast: the LifecycleOwnerProvider result must be a CoroutineScope for this to
        // succeed.
        CoroutineScope coroutineScope = (CoroutineScope) coroutineScopeProvider.get();
        CoroutineDispatcher dispatcher = (CoroutineDispatcher) IoScopeProvider.Holder.INSTANCE.get();
        return new DisplayObstructionsBinder(displayObstructions, jsonCodec, engineMessenger, activity, coroutineScope, dispatcher);
    }
}
