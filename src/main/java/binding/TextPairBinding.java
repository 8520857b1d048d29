/*
 * View binding over two TextViews with no container. getRoot returns firstText itself, so whatever
 * attaches or measures the root works on that TextView, while secondText is only held as a field.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class TextPairBinding implements ViewBinding {

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;



    public TextPairBinding(@NonNull TextView firstText,
                           @NonNull TextView secondText) {
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.firstText;
    }
}
