package app.source;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the source observers: app/collections/SourceObserver adds itself on construction and
 * player/core/PlayerController removes it on release.
 */
public final class SourceManager {
    public final CopyOnWriteArraySet<SourceChangeListener> observers = new CopyOnWriteArraySet<>();
}
