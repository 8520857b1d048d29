/*
 * Builds a new NotificationsBindingImpl on every get call. Five of its six dependencies are
 * resolved from their providers right away. Shared preferences are passed on as a provider
 * instead, so the binding decides when to read them. Arguments reach the binding's constructor in
 * the same order the fields are declared.
 */
package notifications;

import engine.Analytics;

import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.engine.notifications.NotificationsBindingImpl;

import app.engine.EngineMessenger;

import app.lifecycle.LifecycleProvider;

import dagger.internal.DoubleCheck;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class NotificationManagerFactory implements Factory<NotificationsBindingImpl> {

    public final Provider<FragmentActivity> activityProvider;

    public final Provider<SharedPreferences> preferencesProvider;

    public final Provider<EngineMessenger> messengerProvider;

    public final Provider<Analytics> analyticsProvider;

    public final Provider<LifecycleProvider> lifecycleProvider;

    public final Provider<CoroutineScope> scopeProvider;

    public NotificationManagerFactory(Provider<FragmentActivity> provider, Provider<SharedPreferences> provider2, Provider<EngineMessenger> provider3, Provider<Analytics> provider4, Provider<LifecycleProvider> provider5, Provider<CoroutineScope> provider6) {
        this.activityProvider = provider;
        this.preferencesProvider = provider2;
        this.messengerProvider = provider3;
        this.analyticsProvider = provider4;
        this.lifecycleProvider = provider5;
        this.scopeProvider = provider6;
    }

    /**
     * Activity, messenger, analytics, lifecycle and scope are fetched eagerly here, once per call.
     */
    @Override
    public NotificationsBindingImpl get() {
        FragmentActivity activity = this.activityProvider.get();
        // preferences are handed over lazily
        Provider<SharedPreferences> appSharedPreferences = DoubleCheck.provider(this.preferencesProvider);
        // The DoubleCheck wrapper made just above is new on each get call. Preferences are
        // therefore fetched at most once per binding, not once for the whole factory.
        EngineMessenger messenger = this.messengerProvider.get();
        Analytics trackerAnalytics = this.analyticsProvider.get();
        LifecycleProvider lifecycle = this.lifecycleProvider.get();
        CoroutineScope mainScope = this.scopeProvider.get();
        return new NotificationsBindingImpl(activity, appSharedPreferences, messenger, trackerAnalytics, lifecycle, mainScope);
    }
}
