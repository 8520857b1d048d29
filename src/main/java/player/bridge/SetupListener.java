/*
 * Registers itself for SETUP lifecycle events and holds the currently active player object, which
 * each setup event clears to null.
 */
package player.bridge;

import app.actionkind.SetupEvent;
import app.dispatch.GroupEventDispatcher;

import app.eventtype.LifecycleEventType;

public final class SetupListener implements app.actionkind.SetupListener {

    public Object setupResult = null;

    public SetupListener(GroupEventDispatcher dispatcher) {
        dispatcher.addListener(LifecycleEventType.SETUP, this);
    }

    @Override
    public final void onSetup(SetupEvent event) {
        setupResult = null;
    }
}
