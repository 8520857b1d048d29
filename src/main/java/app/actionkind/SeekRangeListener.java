package app.actionkind;

import app.event.RewardedFailureCallback;

public interface SeekRangeListener extends RewardedFailureCallback {
    /**
     * Receives seek range events, which carry the affected playlist item.
     */
    void onSeekRange(SeekRangeEvent event);
}
