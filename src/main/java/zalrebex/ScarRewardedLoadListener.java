/*
 * Records a loaded rewarded ad by putting the task's loader into the adapter's b under the ad
 * metadata id.
 */
package zalrebex;

import talnenor.AdLoadListener;

public final class ScarRewardedLoadListener implements AdLoadListener {
  public final ScarRewardedLoadTask task;

  public ScarRewardedLoadListener(ScarRewardedLoadTask task) {
    this.task = task;
  }

  @Override
  public final void onAdLoaded() {
    ScarRewardedLoadTask task = this.task;
    task.adapter.b.put(task.adMetadata.id, task.loader);
  }
}
