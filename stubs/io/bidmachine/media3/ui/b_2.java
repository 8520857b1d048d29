// Stand-in for a view of BidMachine's bundled media3 player UI (the SDK is not served by a
// registry): the members app/clicks/AnimatorUpdateAdapter case 1 sets and redraws, the animated
// value G and the area b it invalidates.
package io.bidmachine.media3.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class b_2 extends View {
    public float G;
    public final Rect b = new Rect();

    public b_2(Context context) {
        super(context);
    }
}
