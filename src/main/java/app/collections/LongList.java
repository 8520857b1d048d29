package app.collections;

import java.util.concurrent.CopyOnWriteArraySet;

import app.listener2.ChapterTimeListener;

/**
 * Keeps the chapter-time subscribers that player/core/PlayerController hands it.
 */
public final class LongList {
    /**
     * Copy-on-write, like PlayerHolder's set, so iterating it sees a snapshot.
     */
    public final CopyOnWriteArraySet<ChapterTimeListener> listeners = new CopyOnWriteArraySet<>();
}
