/*
 * Base for background jobs: a subclass does its work in execute, and run calls it. Any Throwable
 * from execute goes to reportError, not to the executing thread. reportError passes the task's
 * class name and the throwable to ErrorLogger and DiagnosticLog, with decoded text as tags and
 * messages.
 */
package com.ironsource.adqualitysdk.sdk.core;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

public abstract class ErrorReportingTask implements Runnable {
    private static int stateCounter = 1;
    private static int stateIndex;

    private static long keySeed2 = 7332178322917076701L;

    // Decodes an obfuscated string; the first four chars are the key.
    private static String decodeCharsToString(String input, int mirrors) {
        char[] chars = (char[]) (input != null ? input.toCharArray() : input);
        synchronized (CharCipher.lock) {
            char[] text = CharCipher.expand(keySeed2, chars, mirrors);
            CharCipher.index = 4;
            while (true) {
                int index = CharCipher.index;
                int index2 = index;
                if (index < text.length) {
                    CharCipher.offset = (long) (index2 - 4);
                    text[index2] = (char) ((int) (((long) text[index2]) ^ ((long) text[index2 % 4]) ^ (CharCipher.offset * keySeed2)));
                    CharCipher.index++;
                } else {
                    return new String(text, 4, text.length - 4);
                }
            }
        }
    }

    /**
     * Work done by the subclass. It may throw any exception, and run passes it to reportError.
     */
    public abstract void execute() throws Exception;

    @Override
    public final void run() {
        int i = stateCounter + 89;
        stateIndex = i % 128;
        int i2 = i % 2;
        try {
            execute();
        } catch (Throwable th) {
            try {
                // A failure while reporting is swallowed, so it cannot escape run in place of the
                // original error.
                reportError(th);
            } catch (Throwable ignored) {
            }
            return;
        }
        int i3 = stateCounter + 41;
        stateIndex = i3 % 128;
        if ((i3 % 2 != 0 ? ' ' : 1) == 1) {
            return;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Overridable hook. By default it logs the throwable once through ErrorLogger.log, with two
     * messages that name the concrete subclass, and then through DiagnosticLog debug and error
     * calls.
     */
    public void reportError(Throwable throwable) {
        ErrorLogger.log(decodeCharsToString("", 1 - TextUtils.indexOf("", "", 0)).intern(), new StringBuilder().append(decodeCharsToString("", 1 - (ViewConfiguration.getKeyRepeatDelay() >> 16)).intern()).append(getClass().getName()).toString(), new StringBuilder().append(decodeCharsToString("", TextUtils.getTrimmedLength("") + 1).intern()).append(getClass().getName()).append(decodeCharsToString("", (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1).intern()).toString(), throwable);
        DiagnosticLog.debug(decodeCharsToString("", TextUtils.getCapsMode("", 0, 0) + 1).intern(), new StringBuilder().append(decodeCharsToString("", -(byte) KeyEvent.getModifierMetaStateMask()).intern()).append(getClass().getName()).toString());
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        DiagnosticLog.error(decodeCharsToString("", (currentThreadTimeMillis < -1 ? -1 : currentThreadTimeMillis == -1 ? 0 : 1)).intern(), decodeCharsToString("", (ViewConfiguration.getLongPressTimeout() >> 16) + 1).intern(), throwable);
        int i = stateIndex + 115;
        stateCounter = i % 128;
        int i1 = i % 2;
    }
}
