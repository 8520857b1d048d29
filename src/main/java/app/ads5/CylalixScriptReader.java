/*
 * Reads the raw script resource into a UTF-8 string and closes the stream on both success and
 * failure, attaching any close error as suppressed.
 */
package app.ads5;

import com.ixtenix.talkingtomtimerush.R;

import java.io.InputStream;

public final class CylalixScriptReader {

    public static String loadScript(android.content.res.Resources resources) throws Exception {
        InputStream inputStream = resources.openRawResource(R.raw.cylalix_v1);
        String script;
        try {
            // The buffer is sized by available() and filled by a single read, so the string holds
            // just the bytes that read returned; an empty resource gives "".
            int available = inputStream.available();
            byte[] buffer = new byte[available];
            int bytesRead = inputStream.read(buffer);
            script = new String(buffer, 0, bytesRead, java.nio.charset.StandardCharsets.UTF_8);
        } catch (Throwable throwable) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable t) {
                    throwable.addSuppressed(t);
                }
            }
            throw throwable;
        }
        inputStream.close();
        return script;
    }
}
