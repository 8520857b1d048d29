// Stand-in for the player SDK's related-videos plugin listener interfaces: one callback each, taking its event.
package com.jwplayer.pub.api.events.listeners;

import com.jwplayer.pub.api.events.RelatedPlayEvent;
import com.jwplayer.pub.api.events.EventListener;

public interface RelatedPluginEvents {
    interface OnRelatedPlayListener extends EventListener {
        void onRelatedPlay(RelatedPlayEvent event);
    }
}
