package app.eventtype;

import app.event.Listener;
import app.listener2.AdBreakListener;
import app.listener2.AdLoadedListener;
import app.listener2.AdStartedListener;
import app.listener2.BareListener;
import app.listener2.ConfigListener;
import app.listener2.EmptyListener;
import app.listener2.ErrorListener;
import app.listener2.FinishListener;
import app.listener2.IndexedListener;
import app.listener2.IntPositionListener;
import app.listener2.ItemListListener;
import app.listener2.MetaListener;
import app.listener2.PlainListener;
import app.listener2.PositionListener;
import app.listener2.ReadyListener;
import app.listener2.RestartListener;
import app.listener2.ResumeListener;
import app.listener2.SeekListener;
import app.listener2.SourceListener;
import app.listener2.StringListener;
import app.listener2.StringPairListener;
import app.listener2.TimeListener;

/**
 * Ad event types, in the order AdEventDispatcher's cases give them, each with the listener
 * interface its subscribers implement.
 */
public enum AdEventType implements EventType {
    AD_BREAK_START(IndexedListener.class),
    AD_BREAK_END(AdBreakListener.class),
    PLAIN(PlainListener.class),
    BARE(BareListener.class),
    EMPTY(EmptyListener.class),
    INT_POSITION(IntPositionListener.class),
    STRING_PAIR(StringPairListener.class),
    TIME(TimeListener.class),
    ITEM_LIST(ItemListListener.class),
    AD_LOADED(AdLoadedListener.class),
    READY(ReadyListener.class),
    SEEK(SeekListener.class),
    FINISH(FinishListener.class),
    AD_PLAY(SourceListener.class),
    META(MetaListener.class),
    ERROR(ErrorListener.class),
    STRING(StringListener.class),
    AD_STARTED(AdStartedListener.class),
    POSITION(PositionListener.class),
    RESTART(RestartListener.class),
    RESUME(ResumeListener.class),
    CONFIG(ConfigListener.class);

    private final Class<? extends Listener> listenerClass;

    AdEventType(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public final Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
