/*
 * Holds encoder registrations as a list of entries, each pairing a data class with the Encoder for
 * that class.
 */
package data.registry;

import androidx.annotation.NonNull;

import app.option.Encoder;

import java.util.ArrayList;

public final class EncoderRegistry {
   /**
    * Raw list; readers must cast its elements to EncoderEntry.
    */
   public final ArrayList entries = new ArrayList();

   public static final class EncoderEntry<T> {
      public final Class<T> dataClass;
      public final Encoder<T> encoder;

      public EncoderEntry(@NonNull Class<T> dataClass, @NonNull Encoder<T> encoder) {
         this.dataClass = dataClass;
         this.encoder = encoder;
      }
   }
}
