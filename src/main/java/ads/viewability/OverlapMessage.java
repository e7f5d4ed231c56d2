/*
 * Holds an overlap count and an ad description and formats them in get() into a log line saying
 * the ad view's show was not counted because too many views overlapped it.
 */
package ads.viewability;

import logging.LazyMessage;

public final class OverlapMessage implements LazyMessage {

  public final int overlapCount;
  public final String adDescription;

  public OverlapMessage(int overlapCount, String adDescription) {
    this.overlapCount = overlapCount;
    this.adDescription = adDescription;
  }

  @Override
  public Object get() {
    return "Show wasn't tracked: ad view is covered by too many views (overlapping views count - "
        + overlapCount
        + ", ad view - "
        + adDescription
        + ")";
  }
}
