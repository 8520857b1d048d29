package app.callbacks4;

import com.ixtenix.felis.permissions.PermissionController;
import javax.inject.Provider;

/**
 * Makes a new PermissionController on every get: each requester has its own pending request.
 */
public final class PermissionControllerProvider implements Provider<PermissionController> {
    @Override
    public PermissionController get() {
        return new PermissionController();
    }

    public static final class Holder {
        public static final PermissionControllerProvider INSTANCE = new PermissionControllerProvider();
    }
}
