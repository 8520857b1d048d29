/*
 * Assembles a full-screen ad object by field injection. get() first pulls a LastShowTimeStore from
 * the application provider and constructs the object around it, then writes the activity, config,
 * ad loader, scopes, dispatcher, lifecycle, session, connectivity observer and ad provider into
 * public fields declared on FullScreenAdsBase. The eleven providers are public final fields set
 * once by the constructor and read again on every get(). Not every source is read through get():
 * the two scope sources are read through the component they hold.
 */
package app.di.session;

import android.app.Activity;

import androidx.lifecycle.p_2;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;

import advertising.info.TimedEnvironmentInfo;

import ads4.FullScreenAdsBase;

import ads3.AdsProvider;

import app.di.component.CoreComponent;

/**
 * Builds a new ZenmeViaImpl on every get() and fills its fields from the held providers. No
 * instance is cached.
 */
public final class SessionServiceFactory implements mx.c_2 {

    /**
     * Must yield a LastShowTimeStore, because get() casts its result to that type before
     * constructing the ad object.
     */
    public final mx.e_2 applicationProvider;
    public final m30.a_2<Activity> activityProvider;
    public final CoreComponent.ConfigSource configProvider;
    public final CoreComponent.EnvironmentInfoSource managerProvider;
    public final CoreComponent.DefaultScopeSource moduleProvider;
    public final CoreComponent.MainScopeSource serviceProvider;
    public final CoreComponent.DispatcherSource dispatcherProvider;
    public final mx.d_2 lifecycleProvider;
    public final CoreComponent.SessionSource sessionProvider;
    public final CoreComponent.ConnectivityObserverSource connectivityProvider;
    public final m30.a_2<AdsProvider> eventProvider;

    public SessionServiceFactory(
        mx.e_2 applicationProvider,
        m30.a_2 activityProvider,
        CoreComponent.ConfigSource configProvider,
        CoreComponent.EnvironmentInfoSource managerProvider,
        CoreComponent.DefaultScopeSource moduleProvider,
        CoreComponent.MainScopeSource serviceProvider,
        CoreComponent.DispatcherSource dispatcherProvider,
        mx.d_2 lifecycleProvider,
        CoreComponent.SessionSource sessionProvider,
        CoreComponent.ConnectivityObserverSource connectivityProvider,
        m30.a_2 eventProvider) {
        this.applicationProvider = applicationProvider;
        this.activityProvider = activityProvider;
        this.configProvider = configProvider;
        this.managerProvider = managerProvider;
        this.moduleProvider = moduleProvider;
        this.serviceProvider = serviceProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.lifecycleProvider = lifecycleProvider;
        this.sessionProvider = sessionProvider;
        this.connectivityProvider = connectivityProvider;
        this.eventProvider = eventProvider;
    }

    @Override
    public Object get() {
        // The cast throws ClassCastException if the application provider yields anything other
        // than a LastShowTimeStore.
        LastShowTimeStore application = (LastShowTimeStore) applicationProvider.get();
        FullScreenAdsBase instance = new ZenmeViaImpl(application);
        // Fields are assigned after construction, so ZenmeViaImpl's constructor only has the
        // store. Every other field is still null while it runs.
        instance.activity = activityProvider.get();
        instance.config = (Config) configProvider.get();
        instance.adLoader = (TimedEnvironmentInfo) managerProvider.get();
        // Both scopes come from the component held inside each source rather than from a get()
        // call, so a source whose component is null makes this line throw NullPointerException.
        instance.defaultScope = moduleProvider.component.getDefaultScope();
        instance.mainScope = serviceProvider.component.getMainScope();
        // The dispatcher source is untyped here, so a value that is not a CoroutineDispatcher
        // fails at this cast.
        instance.mainDispatcher = (kotlinx.coroutines.CoroutineDispatcher) dispatcherProvider.get();
        instance.lifecycle = (p_2) lifecycleProvider.a;
        instance.session = (Session) sessionProvider.get();
        instance.connectivityObserver = (ConnectivityObserver) connectivityProvider.get();
        // Like the activity, the ad provider comes from a generically typed field, so no cast is
        // written; the instance is returned with every field assigned.
        instance.adProvider = eventProvider.get();
        return instance;
    }
}
