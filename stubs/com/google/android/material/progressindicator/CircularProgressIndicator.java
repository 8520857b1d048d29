// Stand-in for Material Components' circular progress indicator
// (com.google.android.material.progressindicator.CircularProgressIndicator; the library is not
// served here): a determinate progress bar from 0 to 100, as the player's next-up card
// (app/clicks/NextUpCardView) fills it while its countdown runs.
package com.google.android.material.progressindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircularProgressIndicator extends ProgressBar {
    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(false);
        setMax(100);
    }
}
