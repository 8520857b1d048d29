package app.option;

import androidx.annotation.NonNull;

import resource.Resource;

/**
 * An encoder for whole resources that also picks an encode strategy per options.
 */
public interface ResourceEncoderFactory<T> extends ResourceEncoder<Resource<T>> {
    @NonNull
    EncodeStrategy getEncodeStrategy(@NonNull Options options);
}
