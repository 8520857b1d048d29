/*
 * Dialog with the reward layout that closes when its gw_reward_dialog_id view is clicked and
 * exposes its message view.
 */
package calrivo;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixtenix.talkingtomtimerush.R;

public class RewardDialog extends IxbeNiaDialog {

    public TextView textView;

    public RewardDialog(Context context) {
        super(context);

        this.setContentView(R.layout.gw_dialog_reward);

        findViewById(R.id.gw_reward_dialog_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Looked up once after setContentView and stored in the public field; findViewById gives
        // null if the layout has no such id.
        textView = (TextView) findViewById(R.id.textview_dialog_text);
    }

}
