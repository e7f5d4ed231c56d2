/*
 * Records a loaded interstitial by putting the task's loader into the adapter's b under the ad
 * metadata id.
 */
package zalrebex;

import talnenor.AdLoadListener;

public final class ScarInterstitialLoadListener implements AdLoadListener {
  public final ScarInterstitialLoadTask task;

  public ScarInterstitialLoadListener(ScarInterstitialLoadTask task) {
    this.task = task;
  }

  @Override
  public final void onAdLoaded() {
    ScarInterstitialLoadTask task = this.task;
    task.adapter.b.put(task.adMetadata.id, task.loader);
  }
}
