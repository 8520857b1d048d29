package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.event.EventBase;
import app.event.ListIndexEvent;
import app.event.Listener;
import app.event.ScaleEvent;
import app.event.LevelChangeEvent;
import app.listener2.ListIndexListener;
import app.listener2.ScaleListener;
import app.listener2.StatusListener;
import app.eventtype.QualityEventType;

public final class StateDispatcher extends EventDispatcher<QualityEventType> {
    public StateDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    public final void dispatchEvent(QualityEventType eventType, Set<Listener> listeners, EventBase event) {
        // Expects a QualityEventType. Unmatched constants do nothing, and an empty set notifies
        // nobody.
        switch ((QualityEventType) eventType) {
            case LEVELS:
                // Every listener under LEVELS, LEVELS_CHANGED or VISUAL_QUALITY must implement the matching
                // interface. The first mismatch throws ClassCastException, and the listeners after
                // it in the set are not called.
                ListIndexEvent listIndexEvent = (ListIndexEvent) event;
                for (Listener listener : listeners) {
                    ((ListIndexListener) listener).onListIndex(listIndexEvent);
                }
                break;
			case LEVELS_CHANGED:
                ScaleEvent scaleEvent = (ScaleEvent) event;
                for (Listener listener : listeners) {
                    ((ScaleListener) listener).onScale(scaleEvent);
                }
                break;
			case VISUAL_QUALITY:
                LevelChangeEvent statusEvent = (LevelChangeEvent) event;
                for (Listener listener : listeners) {
                    ((StatusListener) listener).onStatus(statusEvent);
                }
                break;
			
        }
    }
}
