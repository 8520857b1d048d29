/*
 * Combines a wrapped Key with an int version: the digest receives the wrapped key's bytes and then
 * the version, and equality and hashing both require the two parts to match.
 */
package keys;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.util.Util;

import app.option.Key;

public final class IntVersionKey implements Key {
    public final int version;
    public final Key key;

    public IntVersionKey(int version, Key key) {
        this.version = version;
        this.key = key;
    }

    @Override
    public void update(@NonNull MessageDigest md) {
        key.update(md);
        // ByteBuffer writes big-endian, so version 1 adds bytes 00 00 00 01 after the wrapped
        // key's bytes; swapping the order changes the digest.
        md.update(ByteBuffer.allocate(4).putInt(version).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof IntVersionKey) {
            IntVersionKey other = (IntVersionKey) o;
            return version == other.version && key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(key, version);
    }
}
