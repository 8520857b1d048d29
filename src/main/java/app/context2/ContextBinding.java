/*
 * ContextSource that keeps the Context passed at construction in a public final field.
 */
package app.context2;

import android.content.Context;

import ixbenia.AdErrorMapper;

public final class ContextBinding implements ContextSource {
    public final Context context;

    public ContextBinding(Context context, AdErrorMapper errorMapper) {
        this.context = context;
    }
}
