/*
 * Row holder that uses its item view itself as the only container: child views are appended to it
 * in call order, position and columns are ignored, and clearViews removes all of them.
 */
package app.ixbenia.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixtenix.felis.core.config.domain.IxbeNiaConfig;

import connection.ConnectionHandler;
import quatatix.BackendClient;
import app.ixbenia.reward.IxbeNiaRewardTimer;

public class SingleLayoutHolder extends IxbeNiaViewHolder {

    public SingleLayoutHolder(@NonNull View itemView, IxbeNiaConfig config, BackendClient clickHandler, ConnectionHandler connectionHandler, IxbeNiaRewardTimer timer) {
        super(itemView, config, clickHandler, connectionHandler, timer);
    }

    @Override
    public void clearViews() {
        ((ViewGroup) itemView).removeAllViews();
    }

    @Override
    public View addView2(View view, int position, int columns) {
        ((ViewGroup) itemView).addView(view);
        return view;
    }
}
