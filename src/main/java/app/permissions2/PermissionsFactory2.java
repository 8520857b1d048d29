/*
 * Creates PermissionRequesterImpl objects bound to a coroutine scope. Each combines a permission
 * controller from a shared holder with a repository and an analytics tracker taken from the
 * injected dependencies.
 */
package app.permissions2;

import androidx.lifecycle.LifecycleCoroutineScope;

import app.callbacks4.PermissionControllerProvider;
import app.callbacks4.PermissionRepository;
import app.deps.PermissionsDependencies;
import app.factory.Analytics;

import com.ixtenix.felis.permissions.PermissionController;
import com.ixtenix.felis.permissions.PermissionRequesterImpl;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PermissionsFactory2 implements PermissionsFactory {

    public final PermissionsDependencies contextHolder;

    public PermissionsFactory2(PermissionsDependencies contextHolder) {
        this.contextHolder = contextHolder;
    }

    @Override
    public final PermissionRequesterImpl createPermissions(
            LifecycleCoroutineScope owner) {
        PermissionsDependencies deps = this.contextHolder;
        // создаём зависимости

        PermissionControllerProvider provider = PermissionControllerProvider.Holder.INSTANCE;
        // The controller comes from PermissionControllerProvider's holder on every call, not from
        // the dependencies.
        PermissionController controller = (PermissionController) provider.get();

        // The repository is fetched through the dependency's provider on every call, with an
        // unchecked cast.
        PermissionRepository repository = (PermissionRepository) ((Provider) deps.contextProvider).get();
        // profileProvider is cast to PermissionsComponent.ProfileProvider, so the dependencies must
        // hold exactly that class or this line throws.
        Analytics analytics = (Analytics) ((PermissionsComponent.ProfileProvider) deps.profileProvider).get();

        PermissionRequesterImpl impl = new PermissionRequesterImpl(controller, repository, analytics, owner);
        return impl;
    }

    @Override
    public final PermissionRequesterImpl createPermissionRequester(CoroutineScope scope, String key) {
        // The scope must actually be a LifecycleCoroutineScope, or this cast throws
        // ClassCastException; the saved state key is set only after the requester is built.
        PermissionRequesterImpl impl = createPermissions((LifecycleCoroutineScope) scope);
        impl.setSavedStateKey(key);
        return impl;
    }
}
