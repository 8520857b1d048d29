/*
 * Finds the first registered encoder able to handle a resource class.
 */
package data.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import app.option.ResourceEncoder;

public final class ResourceEncoderRegistry {
   public final ArrayList entries = new ArrayList();

   @Nullable
   public final synchronized <Z> ResourceEncoder<Z> getEncoder(@NonNull Class<Z> resourceClass) {
      int size = this.entries.size();

      // Scans in registration order and returns the first entry whose class is the same as, or a
      // supertype of, resourceClass. With [Object→A, String→B], a String lookup returns A; with no
      // match the result is null.
      for (int i = 0; i < size; ++i) {
         ResourceEncoderRegistry.ResourceEncoderEntry entry = (ResourceEncoderRegistry.ResourceEncoderEntry) this.entries.get(i);
         if (entry.dataClass.isAssignableFrom(resourceClass)) {
            return entry.encoder;
         }
      }

      return null;
   }

   public static final class ResourceEncoderEntry<T> {
      public final Class<T> dataClass;
      public final ResourceEncoder<T> encoder;

      public ResourceEncoderEntry(@NonNull Class<T> dataClass, @NonNull ResourceEncoder<T> encoder) {
         this.dataClass = dataClass;
         this.encoder = encoder;
      }
   }
}
