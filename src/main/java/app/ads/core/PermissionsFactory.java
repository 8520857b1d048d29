/*
 * Factory whose get returns a new PermissionDialogController on every call; Holder holds the
 * single shared factory instance.
 */
package app.ads.core;

import com.ixtenix.felis.permissions.PermissionDialogController;

public final class PermissionsFactory implements app.ixbenia.Factory {

    @Override
    public Object get() {
        return new PermissionDialogController();
    }

    public static final class Holder {
        public static final PermissionsFactory INSTANCE = new PermissionsFactory();
    }
}
