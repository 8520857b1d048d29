package app.resources;

import java.util.concurrent.CopyOnWriteArraySet;

import app.listener2.ThumbnailCueListener;

/**
 * Keeps the thumbnail-cue subscribers that player/core/PlayerController hands it.
 */
public final class ResourceManager {
    public final CopyOnWriteArraySet<ThumbnailCueListener> listeners = new CopyOnWriteArraySet<>();
}
