/*
 * Row holder that spreads one list row's child views over two stacked LinearLayouts: addView2
 * fills the first up to the column count and sends the rest to the second, while clearViews
 * empties both so the holder can be refilled on rebind.
 */
package app.ixbenia.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ixtenix.felis.core.config.domain.IxbeNiaConfig;
import com.ixtenix.talkingtomtimerush.R;

import connection.ConnectionHandler;
import quatatix.BackendClient;
import app.ixbenia.reward.IxbeNiaRewardTimer;

public class DoubleLayoutHolder extends IxbeNiaViewHolder {

    public LinearLayout firstLayout;
    public LinearLayout secondLayout;

    public DoubleLayoutHolder(@NonNull View itemView, IxbeNiaConfig config, BackendClient clickHandler, ConnectionHandler connectionHandler, IxbeNiaRewardTimer timer) {
        super(itemView, config, clickHandler, connectionHandler, timer);

        firstLayout = itemView.findViewById(R.id.itemLayout1);
        secondLayout = itemView.findViewById(R.id.itemLayout2);
    }

    @Override
    public void clearViews() {
        firstLayout.removeAllViews();
        secondLayout.removeAllViews();
    }

    @Override
    public View addView2(View view, int position, int columns) {

        // With columns 3, positions 0 to 2 land in the first layout and every position from 3 up,
        // including 6 and beyond, goes to the second.
        if (position < columns) {
            firstLayout.addView(view);
        } else {
            secondLayout.addView(view);
        }

        return view;
    }
}
