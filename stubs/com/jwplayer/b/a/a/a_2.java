// Stand-in for the player SDK's internal setup listener holder (com.jwplayer.b.a.a.a_2; no file of
// the tree holds it): b_2 is told of each setup (d_2).
package com.jwplayer.b.a.a;

import com.jwplayer.pub.api.events.EventListener;

public interface a_2 {
    interface b_2 extends EventListener {
        void a(d_2 event);
    }
}
