package app.crypto;

import java.io.UnsupportedEncodingException;

/**
 * A pure Java implementation of XXTEA (Corrected Block TEA) decryption.
 * The key is zero-padded or truncated to 16 bytes.
 */
public final class XxteaCipher {

    /**
     * Returns the key unchanged if it is 16 bytes long, otherwise a 16-byte copy of it.
     */
    public static byte[] padKey(final byte[] key) {
        // When the key is already 16 bytes the caller's own array is returned, not a copy.
        if (key.length == 16)
            return key;
        final byte[] newKey = new byte[16];
        // Shorter keys are padded with zeroes, longer keys are truncated.
        if (key.length < 16)
            System.arraycopy(key, 0, newKey, 0, key.length);
        else
            System.arraycopy(key, 0, newKey, 0, 16);
        return newKey;
    }

    /**
     * Decrypts data with XXTEA algorithm with a 16-byte key.
     *
     * @param data
     *            the data to decrypt.
     * @param password
     *            the password to use. Its UTF-8 bytes are padded or truncated to 16 bytes.
     * @return the decrypted data, or <code>null</code> if password encoding
     *         fails (very unlikely).
     */
    public static byte[] decrypt(byte[] data, final String password) {
        final int delta = 0x9e3779b9;
        try {
            final byte[] pb = password.getBytes("UTF-8");
            // Input checks.
            if (data.length == 0)
                return data;
            int[] v = bytesToInts(data);
            final int[] k = bytesToInts(padKey(pb));
            if (v.length == 0)
                return intsToBytes(v);
            final int n = v.length - 1;
            int z = v[n];
            int y = v[0];
            // The round count is 6 + 52 / words. For example, 2 words give 32 rounds, so sum
            // starts at 32 * delta. It wraps back to exactly zero after that many subtractions.
            int sum = (6 + 52 / (n + 1)) * delta;
            while (sum != 0) {
                // Bits 2-3 of sum are mixed with the word position to pick the key word for each
                // step.
                final int e = (sum >>> 2) & 3;
                int p;
                for (p = n; p > 0; p--) {
                    z = v[p - 1];
                    // Words are processed from last to first, and each one uses its already
                    // updated left neighbour.
                    y = v[p] -= ((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))
                            ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
                }
                // p is 0 after the inner loop, so the first word always uses key word e.
                z = v[n];
                y = v[0] -= ((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))
                        ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
                sum = sum - delta;
            }
            return intsToBytes(v);
        } catch (final UnsupportedEncodingException e) {
            return null;
        }
    }

    public static byte[] intsToBytes(final int[] v) {
        // The output is always a multiple of four bytes, so zero padding added by bytesToInts
        // stays in the result.
        final int length = v.length << 2;
        final byte[] r = new byte[length];
        for (int i = 0; i < length; i++)
            r[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        return r;
    }

    public static int[] bytesToInts(final byte[] data) {
        // Rounds up to whole words. For example, 5 bytes give 2 ints, and the last three bytes of
        // the second int are zero.
        final int[] ints = new int[((data.length & 3) == 0) ? data.length >>> 2
                : (data.length >>> 2) + 1];
        // Little-endian packing of four bytes per int.
        for (int i = 0; i < data.length; i++)
            ints[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        return ints;
    }
}
