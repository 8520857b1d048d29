/*
 * Adapts a ServiceLocator to ErrorReportingComponent. Each getter fetches one dependency and
 * passes it to Checks.checkNotNull before returning it. Some come from a ServiceLocator method,
 * others from a provider field reached by casting the locator to FelisComponent. This class caches
 * nothing, so every call asks the locator or provider again.
 */
package app.bugsnag;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.session.Session;

import advertising.info.TimedEnvironmentInfo;

import app.appstate.MetadataTracker;
import app.component.FelisComponent;
import app.component.ServiceLocator;
import app.di4.ThreadStatisticsCollector;

import preconditions.Checks;

public final class CoreServicesProvider implements ErrorReportingComponent {
    public final ServiceLocator serviceLocator;

    public CoreServicesProvider(ServiceLocator serviceLocator) {
        this.serviceLocator = serviceLocator;
    }

    @Override // app.bugsnag.ErrorReportingComponent
    public TimedEnvironmentInfo getDevice() {
        // The cast requires the locator to be a FelisComponent; any other ServiceLocator
        // implementation throws ClassCastException here, as in getLogger and getSessionTracker.
        TimedEnvironmentInfo timedEnvironmentInfo = ((FelisComponent) this.serviceLocator).environmentInfo.get();
        Checks.checkNotNull(timedEnvironmentInfo);
        return timedEnvironmentInfo;
    }

    @Override // app.bugsnag.ErrorReportingComponent
    public Config validate() {
        Config config = this.serviceLocator.getConfig();
        Checks.checkNotNull(config);
        return config;
    }

    @Override // app.bugsnag.ErrorReportingComponent
    public MetadataTracker getLogger() {
        MetadataTracker metadataTracker = ((FelisComponent) this.serviceLocator).notificationRepository.get();
        Checks.checkNotNull(metadataTracker);
        return metadataTracker;
    }

    @Override // app.bugsnag.ErrorReportingComponent
    public ThreadStatisticsCollector getSessionTracker() {
        // The session tracker is supplied by the soundRepository provider field.
        ThreadStatisticsCollector threadStatisticsCollector = ((FelisComponent) this.serviceLocator).soundRepository.get();
        Checks.checkNotNull(threadStatisticsCollector);
        return threadStatisticsCollector;
    }

    @Override // app.bugsnag.ErrorReportingComponent
    public Session getSession() {
        Session session = this.serviceLocator.getSession();
        Checks.checkNotNull(session);
        return session;
    }
}
