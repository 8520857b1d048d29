/*
 * Tracks the current player state source: it registers itself with the source manager when
 * constructed, then stores each new source reported to it.
 */
package app.collections;

import app.playback.PlayerHost;
import app.source.SourceChangeListener;
import app.source.SourceManager;
import player.bridge.PlayerStateSource;

public final class SourceObserver implements SourceChangeListener {
    public SourceManager manager;
    public PlayerStateSource mSource;

    public SourceObserver(final SourceManager manager) {
        super();
        (this.manager = manager).observers.add(this);
    }

    @Override
    public final void onSourceChanged(final PlayerStateSource source) {
        // On the first call there is no previous source, so that read is skipped.
        final PlayerStateSource mSource = this.mSource;
        if (mSource != null) {
            final PlayerHost previousHost = (PlayerHost)mSource.getMediaItem();
        }
        this.mSource = source;
        final PlayerHost currentHost = (PlayerHost)source.getMediaItem();
    }
}
