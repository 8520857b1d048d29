package hash;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Hex {

    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    /**
     * Null when the platform has no "md5" digest; md5Hex then returns "" for every input.
     */
    public static final MessageDigest md5Digest;

    static {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("md5");
        } catch (NoSuchAlgorithmException e) {
            // md5加密算法不存在
        }
        md5Digest = digest;
    }

    public static String md5Hex(String data) {
        if (md5Digest != null) {
            if (TextUtils.isEmpty(data)) {
                return "";
            }

            byte[] digest;
            byte[] dataBytes = data.getBytes(Charset.forName("UTF-8"));
            // MessageDigest is not thread-safe and digest() both hashes and resets it, so calls on
            // the shared instance must not interleave.
            synchronized (Md5Hex.class) {   // md5Digest 写保护
                digest = md5Digest.digest(dataBytes);
            }
            if (digest == null || digest.length == 0) {
                return null;
            }
            int length = digest.length;
            // Two uppercase hex chars per byte, so a 16-byte MD5 gives 32 chars.
            char[] chars = new char[length << 1];
            int i = 0;

            for (byte b : digest) {
                // The mask runs before the shift, so negative bytes still index 0..15: byte 0xA5
                // gives 'A' then '5'.
                chars[i++] = HEX_DIGITS[(b & 0xF0) >> 4];
                chars[i++] = HEX_DIGITS[b & 0xF];
            }
            return new String(chars);
        }
        return "";
    }
}
