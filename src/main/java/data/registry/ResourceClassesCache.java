/*
 * Caches lists of resource classes for each model, resource and transcode class triple.
 */
package data.registry;

import androidx.annotation.NonNull;

import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.util.MultiClassKey;

public final class ResourceClassesCache {
   public final ArrayMap<MultiClassKey, List<Class<?>>> cache = new ArrayMap<>();
   public final AtomicReference<MultiClassKey> currentKey = new AtomicReference<>();

   public final void put(@NonNull Class<?> modelClass, @NonNull Class<?> resourceClass, @NonNull Class<?> transcodeClass, @NonNull List<Class<?>> resourceClasses) {
      // ArrayMap is not thread-safe, so writes lock on it. The same triple again replaces the
      // stored list, which is kept as passed.
      synchronized (this.cache) {
         this.cache.put(new MultiClassKey(modelClass, resourceClass, transcodeClass), resourceClasses);
      }
   }
}
