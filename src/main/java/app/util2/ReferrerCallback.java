/*
 * Records a Google Play install referrer result on the shared manager, releases one count of the
 * latch the fetch task waits on, and stores the milliseconds elapsed since the request started.
 */
package app.util2;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public final class ReferrerCallback
{
  public final ReferrerManager manager;

  /**
   * Clock reading taken just before the Google connection starts, used only for the elapsed time.
   */
  public final long startTime;

  public final CountDownLatch latch;


  public final void onReferrerReceived(final HashMap<String, Object> installReferrer)
  {
    final ReferrerManager referrerManager = this.manager;
    referrerManager.installReferrerData = installReferrer;
    this.latch.countDown();
    referrerManager.referrerElapsed = AttributionUtils.elapsedSince(this.startTime);
  }

  public ReferrerCallback(final ReferrerManager manager, final CountDownLatch latch, final long startTime)
  {
    super();
    this.manager = manager;
    this.latch = latch;
    this.startTime = startTime;
  }

}
