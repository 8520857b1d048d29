package com.applovin.impl.mediation.debugger.ui.testmode;

import android.content.Context;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.ixbenia.IxbeNiaAdapter;
import app.ixbenia.holder.IxbeNiaViewHolder;
import app.ixbenia.reward.IxbeNiaRewardTimer;
import calrivo.RewardDialog;

/**
 * The app's click listeners merged into one class (the package is the shrinker's choice, not the
 * network's); kind picks the click. Kind 6: the game wall's reward tile, target its row holder.
 */
public final class ClickActionListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickActionListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 6: {
                IxbeNiaViewHolder holder = (IxbeNiaViewHolder) target;
                IxbeNiaRewardTimer timer = holder.adapterCallback;
                // Only a ready reward is claimed; a tap during the cooldown does nothing.
                if (timer.rewardReady == null || !timer.rewardReady) return;
                Context context = view.getContext();
                // The claim time starts the next cooldown (the timer reads it in setConfig).
                context.getSharedPreferences("o7gamewall", Context.MODE_PRIVATE).edit()
                        .putLong("rewardIcon", System.currentTimeMillis()).commit();
                timer.setConfig(timer.config);
                int amount = holder.config.rewardAmount;
                try {
                    // The engine grants the reward (OnInstantRewardClaim).
                    timer.listener.onConfigReceived(new JSONObject().put("amount", amount));
                } catch (JSONException ignored) {
                }
                IxbeNiaAdapter adapter = (IxbeNiaAdapter) holder.connectionHandler;
                if (adapter.getProgressDialog() == null) {
                    adapter.setProgressDialog(new RewardDialog(context));
                }
                adapter.getProgressDialog().textView.setText("+ " + amount + " ");
                adapter.getProgressDialog().show();
                return;
            }
        }
    }
}
