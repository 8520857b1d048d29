package transcode;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/** A class for managing and retrieving {@link ResourceTranscoder}s for various data types. */
public final class TranscoderRegistry {
  /**
   * Entries are searched in insertion order, so the first matching registration wins.
   */
  public final ArrayList<Entry<?, ?>> transcoders = new ArrayList<Entry<?, ?>>();

  /**
   * Returns a non-null ResourceTranscoder capable of converting the given classes, or throws an
   * {@link IllegalArgumentException} if no transcoder has been registered.
   *
   * @param dataClass The class of data that can be converted.
   * @param resourceClass The class of data that the ResourceTranscoder can produce.
   */
  public synchronized <Z, R> @NonNull ResourceTranscoder<Z, R> getTranscoder(
      @NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass) {
    // When the output type is already a supertype of the input, for example Bitmap to Object, no
    // conversion is needed.
    if (resourceClass.isAssignableFrom(dataClass)) {
      @SuppressWarnings("unchecked")
      ResourceTranscoder<Z, R> result = (ResourceTranscoder<Z, R>) IdentityTranscoder.INSTANCE;
      return result;
    }
    // An entry matches when it accepts the data class and its output can be assigned to the
    // requested class.
    for (Entry<?, ?> entry : transcoders) {
      if (entry.sourceClass.isAssignableFrom(dataClass)
          && resourceClass.isAssignableFrom(entry.resourceClass)) {
        @SuppressWarnings("unchecked")
        ResourceTranscoder<Z, R> transcoder = (ResourceTranscoder<Z, R>) entry.transcoder;
        return transcoder;
      }
    }
    // Callers get an exception rather than null when nothing matches.
    throw new IllegalArgumentException(
        "No transcoder registered to transcode from " + dataClass + " to " + resourceClass);
  }

  /**
   * Returns the classes that can be transcoded from the first given class to the second given
   * class.
   *
   * @param dataClass The class the first transcoder can accept.
   * @param resourceClass The class the last transcoder can return.
   */
  public synchronized @NonNull ArrayList<Class> getTranscodeClasses(
      @NonNull Class dataClass, @NonNull Class resourceClass) {
    ArrayList<Class> transcodeClasses = new ArrayList<Class>();
    // Mirrors the identity shortcut in getTranscoder.
    if (resourceClass.isAssignableFrom(dataClass)) {
      transcodeClasses.add(resourceClass);
      return transcodeClasses;
    }
    for (Entry<?, ?> entry : transcoders) {
      if (entry.sourceClass.isAssignableFrom(dataClass)
          && resourceClass.isAssignableFrom(entry.resourceClass)) {
        // One element is added per matching entry, so the list can hold duplicates; it is empty
        // when nothing matches, whereas getTranscoder throws.
        transcodeClasses.add(resourceClass);
      }
    }
    return transcodeClasses;
  }

  /**
   * One registration, tying a transcoder to its exact source and result classes.
   */
  public static final class Entry<Z, R> {
    public final Class<Z> sourceClass;
    public final Class<R> resourceClass;
    public final ResourceTranscoder<Z, R> transcoder;

    public Entry(
        @NonNull Class<Z> sourceClass,
        @NonNull Class<R> resourceClass,
        @NonNull ResourceTranscoder<Z, R> transcoder) {
      this.sourceClass = sourceClass;
      this.resourceClass = resourceClass;
      this.transcoder = transcoder;
    }
  }
}
