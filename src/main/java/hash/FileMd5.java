/*
 * Computes the MD5 of a file's contents as 32 lowercase hex characters, streaming the file through
 * a 1024-byte buffer so memory use stays fixed; a path that is not a regular file, or any read
 * failure, yields an empty string.
 */
package hash;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public final class FileMd5 {

    public static String fileMd5(File file) {
        String value = "";
        if (file.isFile()) {
            MessageDigest digest;
            FileInputStream in = null;
            byte[] buffer = new byte[1024];
            int len;
            try {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                BufferedInputStream bufferedInputStream = new BufferedInputStream(in);
                while ((len = bufferedInputStream.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
                bufferedInputStream.close();
            } catch (Exception e) {
                // Any failure, such as an unavailable algorithm or an unreadable file, closes the
                // raw stream if it was opened and returns the empty string instead of throwing.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
                return value;
            }
            byte[] bytes = digest.digest();
            if (bytes != null && bytes.length > 0) {
                char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
                char[] chars = new char[bytes.length * 2];
                int k = 0;
                // 遍历摘要算法每一个字节
                for (byte b : bytes) {
                    // The shift binds tighter than the mask, so this takes the high nibble, and
                    // the mask drops the sign bits, e.g. byte 0xA3 (-93) gives 0xA and then 0x3,
                    // producing "a3".
                    chars[k++] = hexDigits[b >>> 4 & 0xf];
                    chars[k++] = hexDigits[b & 0xf];
                }
                value = new String(chars);
            }
        }
        return value;
    }
}
