/*
 * Banner contract that returns the view to display and offers destroy2 for teardown.
 */
package adapter.api;

import android.view.View;

public interface BannerViewAdapter extends AdAdapter2 {
    View show();

    void destroy2();
}
