/*
 * Factory for PermissionRequesterImpl. Each createChecker call pulls the dialog controller, the
 * permission repository and the analytics from the shared ComponentProviders, then adds the
 * caller's coroutine scope and permission key. Whether those three are shared or fresh across
 * calls depends on the providers held in ComponentProviders.
 */
package app.session2;

import com.ixtenix.felis.permissions.PermissionDialogController;
import com.ixtenix.felis.permissions.PermissionRequesterImpl;

import coroutines.CoroutineScope;

import engine.Analytics;

import app.ads.core.ComponentProviders;
import app.ads.core.PermissionRepository;

public final class PermissionsProvider implements PermissionRequesterFactory {
    public final ComponentProviders dependencies;

    public PermissionsProvider(ComponentProviders deps) {
        this.dependencies = deps;
    }

    @Override
    public PermissionRequesterImpl createChecker(CoroutineScope scope, String permissionKey) {
        ComponentProviders deps = this.dependencies;
        PermissionDialogController costFn = deps.permissionsProvider.get();
        PermissionRepository factory = deps.sessionStoreProvider.get();
        Analytics config = deps.configProvider.get();
        return new PermissionRequesterImpl(costFn, factory, config, scope, permissionKey);
    }
}
