package app.download2;

import android.os.CountDownTimer;

public final class DownloadStopTimer extends CountDownTimer {
    @Override // android.os.CountDownTimer
    public final void onFinish() {
    }

    /**
     * Android's CountDownTimer ticks as soon as it starts, so this cancels on the first tick.
     */
    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
        cancel();
    }

    public DownloadStopTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
