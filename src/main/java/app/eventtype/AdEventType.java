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
 * interface its subscribers implement. The names are those the first-commit callers use
 * (player/core/PlayerController, app/player/ui/AdPresenter), matched to the positions by what
 * AdEventParser reads for each (the companions, the error's tag and message, the impression,
 * the XML, the pause and play states, the request's offset, the schedule's breaks, the time's
 * duration and position, the viewable flag).
 */
public enum AdEventType implements EventType {
    AD_BREAK_START(IndexedListener.class),
    AD_BREAK_END(AdBreakListener.class),
    AD_BREAK_IGNORED(PlainListener.class),
    AD_CLICK(BareListener.class),
    AD_COMPANIONS(EmptyListener.class),
    AD_COMPLETE(IntPositionListener.class),
    AD_ERROR(StringPairListener.class),
    AD_WARNING(TimeListener.class),
    AD_IMPRESSION(ItemListListener.class),
    AD_LOADED(AdLoadedListener.class),
    AD_LOADED_XML(ReadyListener.class),
    AD_META(SeekListener.class),
    AD_PAUSE(FinishListener.class),
    AD_PLAY(SourceListener.class),
    AD_REQUEST(MetaListener.class),
    AD_SCHEDULE(ErrorListener.class),
    AD_SKIPPED(StringListener.class),
    AD_STARTED(AdStartedListener.class),
    AD_TIME(PositionListener.class),
    BEFORE_PLAY(RestartListener.class),
    BEFORE_COMPLETE(ResumeListener.class),
    AD_VIEWABLE_IMPRESSION(ConfigListener.class);

    private final Class<? extends Listener> listenerClass;

    AdEventType(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public final Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
