/*
 * Supplies the EnvironmentInfo from the service locator on each get; unlike its sibling factories,
 * it returns the result without a null check.
 */
package app.billing2;

import app.ServiceLocator;
import app.ads.EnvironmentInfo;

import javax.inject.Provider;

public final class ServiceFactory implements Provider<EnvironmentInfo> {
    public final ServiceLocator component;

    public ServiceFactory(ServiceLocator component) {
        this.component = component;
    }

    @Override
    public EnvironmentInfo get() {
        return component.getEnvironmentInfo();
    }
}
