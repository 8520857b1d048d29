/*
 * One Kotlin callback class serves two unrelated jobs, chosen by kind. Kind 0 reads target as
 * PermissionRequestParams and payload as PermissionResultCallback, and reports a
 * PermissionRequestResult with flag false to the PermissionRequestCallback it is invoked with.
 * Every other kind appends the given Node to the payload Document under TRACKING_EVENTS through
 * the VastCompanionParser in target. Both branches return Unit.
 */
package app.ads.core;

import com.ixtenix.felis.permissions.PermissionRequestParams;
import com.ixtenix.felis.permissions.PermissionRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import app.zenvavex.VastCompanionParser;
import app.zenvavex.VastTag;

public final class DispatchAction implements Function1 {
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * Arguments come in the order target, payload, kind, which differs from the field order.
     */
    public DispatchAction(final Object target, final Object payload, final int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Object invoke(final Object t) {
        switch (this.kind) {
            case 0: {
                final PermissionRequestParams payload = (PermissionRequestParams) (this.target);
                final PermissionResultCallback callback = (PermissionResultCallback) (this.payload);
                ((PermissionRequester.PermissionRequestCallback) (t)).onResult(new PermissionRequester.PermissionRequestResult(payload, callback, false));
                return Unit.INSTANCE;
            }
            // Any kind other than 0 lands here, not just 1, so a wrong kind fails with
            // ClassCastException.
            default: {
                final VastCompanionParser target = (VastCompanionParser) (this.target);
                final Document payload2 = (Document) (this.payload);
                final Node it = (Node) (t);
                VastCompanionParser._access$appendChildTo(target, payload2, VastTag.TRACKING_EVENTS, it);
                return Unit.INSTANCE;
            }
        }
    }
}
