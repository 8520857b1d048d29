/*
 * Groups decoder entries under string keys and remembers the order in which keys were first
 * requested. getDataClasses() walks the keys in that order to list the resource classes reachable
 * from a data class. Both methods lock on the registry.
 */
package data.registry;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.option.ResourceDecoder;

public final class ModelRegistry {
   public final HashMap entriesByKey = new HashMap();
   public final ArrayList keys = new ArrayList();

   @NonNull
   public final synchronized List<ModelEntry<?, ?>> getEntries(@NonNull String key) {
      // A key joins the order list only on its first request, so repeat calls don't duplicate it.
      if (!this.keys.contains(key)) {
         this.keys.add(key);
      }

      List entries = (List) this.entriesByKey.get(key);
      if (entries == null) {
         entries = new ArrayList();
         this.entriesByKey.put(key, entries);
      }

      // The stored list itself is returned, so entries the caller adds land in the registry.
      return entries;
   }

   @NonNull
   public final synchronized ArrayList getDataClasses(@NonNull Class dataClass, @NonNull Class resourceClass) {
      ArrayList result = new ArrayList();

      for (String key : (ArrayList<String>) this.keys) {
         List entries = (List) this.entriesByKey.get(key);
         if (entries == null) {
            continue;
         }

         for (ModelEntry entry : (List<ModelEntry>) entries) {
            boolean matches;
            // An entry matches when it accepts a supertype of dataClass and produces a subtype of
            // resourceClass. For example, entry (Object, String) matches the query (Integer,
            // CharSequence) and contributes String.
            if (entry.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(entry.resourceClass)) {
               matches = true;
            } else {
               matches = false;
            }

            // Each resource class appears once, at the position of its first match.
            if (matches && !result.contains(entry.resourceClass)) {
               result.add(entry.resourceClass);
            }
         }
      }

      return result;
   }

   public static final class ModelEntry<T, R> {
      public final Class<T> dataClass;
      public final ResourceDecoder<T, R> factory;
      public final Class<R> resourceClass;

      public ModelEntry(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass, ResourceDecoder<T, R> factory) {
         this.dataClass = dataClass;
         this.resourceClass = resourceClass;
         this.factory = factory;
      }
   }
}
