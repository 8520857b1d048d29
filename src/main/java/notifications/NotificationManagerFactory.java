package notifications;

import engine.Analytics;

import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.engine.notifications.NotificationsBindingImpl;

import app.engine.EngineMessenger;

import app.lifecycle.LifecycleProvider;

import yw.x_2;

/**
 * Builds a new NotificationsBindingImpl on every get.
 */
public final class NotificationManagerFactory implements iv.c_2 {

    public final xv.a_2<FragmentActivity> activityProvider;

    public final xv.a_2<SharedPreferences> preferencesProvider;

    public final xv.a_2<EngineMessenger> messengerProvider;

    public final xv.a_2<Analytics> analyticsProvider;

    public final xv.a_2<LifecycleProvider> lifecycleProvider;

    public final xv.a_2<x_2> scopeProvider;

    /**
     * The argument order must match the field order, since nothing else ties a provider to its
     * role.
     */
    public NotificationManagerFactory(xv.a_2<FragmentActivity> provider, xv.a_2<SharedPreferences> provider2, xv.a_2<EngineMessenger> provider3, xv.a_2<Analytics> provider4, xv.a_2<LifecycleProvider> provider5, xv.a_2<x_2> provider6) {
        this.activityProvider = provider;
        this.preferencesProvider = provider2;
        this.messengerProvider = provider3;
        this.analyticsProvider = provider4;
        this.lifecycleProvider = provider5;
        this.scopeProvider = provider6;
    }

    @Override
    public Object get() {
        // The activity, messenger, analytics, lifecycle and scope are resolved at once on the
        // calling thread.
        FragmentActivity activity = this.activityProvider.get();
        // preferences are handed over lazily
        hv.a_2 appSharedPreferences = iv.b_2.b(this.preferencesProvider);
        EngineMessenger messenger = this.messengerProvider.get();
        Analytics trackerAnalytics = this.analyticsProvider.get();
        LifecycleProvider lifecycle = this.lifecycleProvider.get();
        x_2 mainScope = this.scopeProvider.get();
        return new NotificationsBindingImpl(activity, appSharedPreferences, messenger, trackerAnalytics, lifecycle, mainScope);
    }
}
