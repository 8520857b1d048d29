/*
 * Holds one renderer built from a context, plus visible and loaded flags for it.
 */
package ads.views;

import android.content.Context;

import display.AdRenderer;

public class AdSettings {

    public AdRenderer renderer;

    public boolean visible;

    public boolean loaded;

    public AdSettings(Context context) {
        renderer = new AdRenderer(context);
    }

}
