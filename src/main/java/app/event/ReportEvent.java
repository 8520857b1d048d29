package app.event;

import playback.Listenable;

/**
 * The event a ReportListener receives; it carries only its source.
 */
public final class ReportEvent extends EventBase {
    public ReportEvent(Listenable listenable) {
        super(listenable);
    }
}
