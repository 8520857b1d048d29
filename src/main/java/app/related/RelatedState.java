/*
 * Mutable holder pairing a playback event handler with a cached response task.
 */
package app.related;

import tasks.CachedResponsePriceLogTask;

public final class RelatedState {
  public PlaybackEventHandler metadata;
  public CachedResponsePriceLogTask settings;
}
