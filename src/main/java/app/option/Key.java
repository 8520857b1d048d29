package app.option;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Identifies the data of a cached resource: equal keys feed the same bytes to the digest.
 */
public interface Key {
    Charset CHARSET = Charset.forName("UTF-8");

    void update(@NonNull MessageDigest messageDigest);
}
