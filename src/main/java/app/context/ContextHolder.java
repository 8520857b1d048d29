/*
 * Keeps an Android Context in an untyped field; the no-argument constructor leaves it null.
 */
package app.context;

import android.content.Context;

public class ContextHolder implements PlayerModel {

    public Object context;

    public ContextHolder() {
    }

    public ContextHolder(Context context) {
        this.context = context;
    }
}
