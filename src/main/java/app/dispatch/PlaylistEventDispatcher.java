/*
 * Routes ControlEvent ordinals. Ordinal 0 passes a ListIntEvent to each ListIntListener, and 1
 * passes an IntFlagEvent to each IntFlagListener. Ordinal 2 casts to ListEvent and then calls
 * ListListener.onList with no argument. Any other ordinal is dropped.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import app.event.ListIntEvent;
import app.event.IntFlagEvent;
import app.event.ListEvent;
import app.event.EventBase;
import app.event.Listener;

import app.listener2.ListIntListener;
import app.listener2.IntFlagListener;
import app.listener2.ListListener;
import eventtype.ControlEvent;

public final class PlaylistEventDispatcher extends EventDispatcher<ControlEvent> {

    public PlaylistEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    public final void dispatchEvent(ControlEvent controlEvent, Set<Listener> set, EventBase eventBase) {
        int ordinal = controlEvent.ordinal();
        if (ordinal == 0) {
            ListIntEvent listIntEvent = (ListIntEvent) eventBase;
            Iterator<Listener> it = set.iterator();
            while (it.hasNext()) {
                ((ListIntListener) it.next()).onListInt(listIntEvent);
            }
        } else if (ordinal != 1) {
            // Ordinal 1 is handled in the final else branch, so this test only separates 2 from
            // unknown ordinals.
            if (ordinal != 2) {
                return;
            }
            // The ListEvent cast still rejects a wrong event class even though onList takes no
            // argument.
            ListEvent listEvent = (ListEvent) eventBase;
            Iterator<Listener> it2 = set.iterator();
            while (it2.hasNext()) {
                ((ListListener) it2.next()).onList();
            }
        } else {
            IntFlagEvent intFlagEvent = (IntFlagEvent) eventBase;
            Iterator<Listener> it3 = set.iterator();
            while (it3.hasNext()) {
                ((IntFlagListener) it3.next()).onIntFlag(intFlagEvent);
            }
        }
    }
}
