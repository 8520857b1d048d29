/*
 * Key that adds no bytes to a digest, shared through one static instance.
 */
package keys;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import app.option.Key;

public final class EmptyKey implements Key {
    /** The singleton instance of {@link EmptyKey}. */
    public static final EmptyKey INSTANCE = new EmptyKey();

    /**
     * Leaves the digest unchanged, so combining with this key contributes nothing.
     */
    @Override
    public void update(@NonNull MessageDigest md) {
        // Do nothing
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
