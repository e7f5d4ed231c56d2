/*
 * Holds the visible ratio, the required threshold and an ad description, and formats them in get()
 * into a log line saying the ad view's visible fraction fell below the threshold.
 */
package ads.viewability;

import logging.LazyMessage;

public final class PartialVisibilityMessage implements LazyMessage {

  public final float visibleRatio;
  public final float threshold;
  public final String adDescription;

  public PartialVisibilityMessage(String adDescription, float visibleRatio, float threshold) {
    this.visibleRatio = visibleRatio;
    this.threshold = threshold;
    this.adDescription = adDescription;
  }

  @Override
  public Object get() {
    return "Show wasn't tracked: ad view not completely visible ("
        + visibleRatio
        + " / "
        + threshold
        + ") - "
        + adDescription;
  }
}
