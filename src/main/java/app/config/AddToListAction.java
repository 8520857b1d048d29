/*
 * Decides whether to append one refresh reason to the list passed to invoke, by checking where
 * that reason sits in the repository's pending refresh reasons. The boolean given at construction
 * is stored in the field lastIndexOf.
 */
package app.config;

import java.util.List;

import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl;

import events.ConfigEventReason;

import functions.Function1;

import runtime.Unit;

public final class AddToListAction implements Function1 {
    public final RemoteConfigRepositoryImpl configHolder;
    public final ConfigEventReason item;
    public final boolean lastIndexOf;

    public AddToListAction(RemoteConfigRepositoryImpl configHolder, ConfigEventReason item, boolean allowDuplicate) {
        this.configHolder = configHolder;
        this.item = item;
        this.lastIndexOf = allowDuplicate;
    }

    @Override
    public final Object invoke(Object obj) {
        List list = (List) obj;
        List<ConfigEventReason> pendingReasons = this.configHolder.metadata.getPendingRefreshReasons();
        ConfigEventReason reason = this.item;
        // lastIndexOf gives -1 when the reason is absent, and 0 only when its sole occurrence is
        // at the head. With pending [A, B] and the flag true, A gives 0 and is added, B gives 1
        // and is skipped, and C gives -1 and is added.
        int indexOfItem = pendingReasons.lastIndexOf(reason);
        // Add the reason unless it is already pending; a reason only at the head may be added again when allowed
        if (indexOfItem == -1 || (indexOfItem == 0 && this.lastIndexOf)) {
            list.add(reason);
        }
        return Unit.INSTANCE;
    }
}
