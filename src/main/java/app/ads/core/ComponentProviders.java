/*
 * Bundles three injection providers into one object without calling them. The providers supply a
 * PermissionDialogController, a PermissionRepository and Analytics.
 */
package app.ads.core;

import com.ixtenix.felis.permissions.PermissionDialogController;
import engine.Analytics;

public final class ComponentProviders {
    public final inject.Provider<PermissionDialogController> permissionsProvider;
    /**
     * Going by the type parameters, sessionStoreProvider supplies the PermissionRepository and
     * configProvider supplies Analytics.
     */
    public final inject.Provider<PermissionRepository> sessionStoreProvider;
    public final inject.Provider<Analytics> configProvider;

    public ComponentProviders(
            final inject.Provider<PermissionDialogController> permissionsProvider,
            final inject.Provider<PermissionRepository> sessionStoreProvider,
            final inject.Provider<Analytics> configProvider) {
        this.permissionsProvider = permissionsProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.configProvider = configProvider;
    }
}
