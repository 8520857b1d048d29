/*
 * Caches load results keyed by the data, resource and transcode class triple, with writes made
 * under a lock on the map.
 */
package data.registry;

import androidx.annotation.Nullable;

import collection.CompactMap;

import transcode.IdentityTranscoder;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import keys.CacheKey;

import load.DecodePath;
import load.LoadResult;

public final class LoadPathCache {
   // Placeholder stored when no load result is given.
   public static final LoadResult<?, ?, ?> EMPTY_RESULT;
   public final AtomicReference<CacheKey> currentKey = new AtomicReference<>();
   public final CompactMap<CacheKey, LoadResult<?, ?, ?>> loadPaths = new CompactMap<>();

   static {
      // The placeholder uses Object for all three classes and has one decode path with no decoders
      // and an identity transcoder.
      EMPTY_RESULT = new LoadResult(Object.class, Object.class, Object.class, Collections.singletonList(new DecodePath(Object.class, Object.class, Object.class, Collections.emptyList(), new IdentityTranscoder(), null)), null);
   }

   public final void put(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, @Nullable LoadResult<?, ?, ?> loadResult) {
      // Locking on the map keeps concurrent puts apart. Putting the same class triple again
      // replaces the earlier result, and the placeholder means no null value is ever stored.
      synchronized (this.loadPaths) {
         CacheKey key = new CacheKey(dataClass, resourceClass, transcodeClass);
         if (loadResult == null) {
            loadResult = EMPTY_RESULT;
         }

         this.loadPaths.put(key, loadResult);
      }
   }
}
