/*
 * Assembles a new NotificationLifecycleObserver on every get. Its inputs are the Context in the
 * ActivityRef and a new NotificationBuilder from the shared DefaultObjectProvider. Analytics and a
 * LifecycleRegistry come from the two providers.
 */
package app.platform;

import android.content.Context;

import app.factory.Analytics;

import lifecycle2.LifecycleRegistry;

import dependency.ActivityRef;
import dependency.DependencyProvider;
import dependency.Provider2;

public final class GameServiceFactory implements Provider2 {
    public final DependencyProvider bridgeProvider;
    public final ActivityRef contextProvider;
    public final inject.Provider2<LifecycleRegistry> configProvider;

    public GameServiceFactory(inject.Provider2 provider2, DependencyProvider dependencyProvider, ActivityRef activityRef) {
        this.contextProvider = activityRef;
        this.bridgeProvider = dependencyProvider;
        this.configProvider = provider2;
    }

    @Override
    public final Object get() {
        Context context = (Context) this.contextProvider.instance;
        DefaultObjectProvider defaultObjectProvider = DefaultObjectProvider.SingletonHolder.INSTANCE;
        // Inputs are fetched left to right in this order; the Analytics cast throws
        // ClassCastException if the provider yields another type.
        return new NotificationLifecycleObserver(context, (NotificationBuilder) defaultObjectProvider.get(), (Analytics) this.bridgeProvider.get(), this.configProvider.get());
    }
}
