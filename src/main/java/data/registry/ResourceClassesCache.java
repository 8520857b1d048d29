package data.registry;

import androidx.annotation.NonNull;

import collection.CompactMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import keys.CacheKey;

public final class ResourceClassesCache {
   public final CompactMap<CacheKey, List<Class<?>>> cache = new CompactMap<>();
   public final AtomicReference<CacheKey> currentKey = new AtomicReference<>();

   /**
    * The key is the (model, resource, transcode) triple. Writes hold the map's own lock, which
    * readers must share.
    */
   public final void put(@NonNull Class<?> modelClass, @NonNull Class<?> resourceClass, @NonNull Class<?> transcodeClass, @NonNull List<Class<?>> resourceClasses) {
      synchronized (this.cache) {
         this.cache.put(new CacheKey(modelClass, resourceClass, transcodeClass), resourceClasses);
      }
   }
}
