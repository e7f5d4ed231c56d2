/*
 * Factory that builds a TrackSelection for one track type. It wraps the parent Selector and config
 * in one ParentSelection shared by every entry, and looks up the local type in indices by
 * trackType. It then adds one Selector.Selection per format index, carrying that index's adaptive
 * support value and the forceRefresh flag.
 */
package player.selection;

import collection.TrackBuilder;
import collection.TrackSelection;
import tracks.Timeline2;

public final class TrackCreator implements Selector.Host.Factory {

  public final Selector parent;
  public final Selector.Config config;
  public final boolean forceRefresh;
  public final int[] indices;

  public TrackCreator(Selector parent, Selector.Config config, boolean forceRefresh, int[] indices) {
    this.parent = parent;
    this.config = config;
    this.forceRefresh = forceRefresh;
    this.indices = indices;
  }

  @Override
  public TrackSelection createTracks(
      int trackType, Timeline2 formats, int[] adaptiveSupport) {
    ParentSelection parentSelection = new ParentSelection(parent, config);
    // indices must have an entry for trackType, and adaptiveSupport needs at least formats.length
    // entries.
    int localType = indices[trackType];
    TrackBuilder.Builder trackBuilder = new TrackBuilder.Builder<>();
    for (int i = 0; i < formats.length; i++) {
      trackBuilder.add(
          new Selector.Selection(
              trackType,
              formats,
              i,
              config,
              adaptiveSupport[i],
              forceRefresh,
              parentSelection,
              localType));
    }
    return trackBuilder.build();
  }
}
