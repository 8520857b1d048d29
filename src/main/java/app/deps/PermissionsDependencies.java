package app.deps;

import app.callbacks4.PermissionRepository;
import app.permissions2.PermissionsComponent;
import javax.inject.Provider;

/**
 * What PermissionsFactory2 builds each requester from: the shared repository and the analytics
 * provider.
 */
public final class PermissionsDependencies {
    public final Provider<PermissionRepository> contextProvider;
    public final PermissionsComponent.ProfileProvider profileProvider;

    public PermissionsDependencies(Provider<PermissionRepository> contextProvider, PermissionsComponent.ProfileProvider profileProvider) {
        this.contextProvider = contextProvider;
        this.profileProvider = profileProvider;
    }
}
