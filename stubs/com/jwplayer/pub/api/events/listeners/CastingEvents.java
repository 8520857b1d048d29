// Stand-in for the player SDK's casting listener interfaces: one callback each, taking its event.
package com.jwplayer.pub.api.events.listeners;

import com.jwplayer.pub.api.events.CastEvent;
import com.jwplayer.pub.api.events.EventListener;

public interface CastingEvents {
    interface OnCastListener extends EventListener {
        void onCast(CastEvent event);
    }
}
