/*
 * Quality event handler that fills in QualityLevel entries before dispatch. When levels is set,
 * each entry of a ListIndexEvent list whose c is -1 is replaced by a copy. That copy has builder
 * field b taken from the first level in levels.qualityLevels with the same d.
 */
package app.events;

import android.os.Handler;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import app.dispatch.EventDispatcher;
import app.event.EventBase;
import app.event.ListIndexEvent;
import app.playback.MediaTrackController;

import app.eventtype.QualityEventType;

import app.player.parse.QualityEventParser;

import web.WebPlayer;

public final class QualityEventHandler extends PlayerEventHandler {
    /**
     * Never set in this class; while it is null, dispatch forwards every event unchanged.
     */
    public MediaTrackController levels;

    public QualityEventHandler(final Handler handler, final Handler uiThreadHandler, final WebPlayer listenable, final QualityEventParser eventParser, final EventDispatcher[] eventDispatchers) {
        super(handler, uiThreadHandler, listenable, "QualityEventHandler", QualityEventType.class, eventParser, eventDispatchers);
    }

    @Override
    public final void dispatch(final Enum type, final EventBase data) {
        final QualityEventType qualityType = (QualityEventType) type;
        if (data instanceof ListIndexEvent && this.levels != null) {
            final ListIndexEvent listEvent = (ListIndexEvent) data;
            for (int i = 0; i < listEvent.items.size(); ++i) {
                final QualityLevel level = (QualityLevel) listEvent.items.get(i);
                // Entries whose c is not -1 stay as they are. With no source level matching d, b
                // is set to -1. Example: an entry with d 5 and a source level with c 2 and d 5
                // give a copy with b 2.
                if (level.c == -1) {
                    int index = -1;
                    for (int levelIndex = 0; levelIndex < this.levels.qualityLevels.size(); ++levelIndex) {
                        final QualityLevel sourceLevel = this.levels.qualityLevels.get(levelIndex);
                        if (sourceLevel.d == level.d) {
                            index = sourceLevel.c;
                            break;
                        }
                    }

                    final QualityLevel.b_2 builder = new QualityLevel.b_2(level);
                    builder.b = index;
                    // The list is changed in place, so the same event object reaches the
                    // dispatchers carrying the new entries.
                    listEvent.items.set(i, new QualityLevel(builder));
                }
            }
        }

        super.dispatch(qualityType, data);
    }
}
