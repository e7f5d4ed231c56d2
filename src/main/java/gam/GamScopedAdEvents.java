/*
 * Forwards ad events to a show callback, casting the given load callback to ShowCallback when
 * constructed.
 */
package gam;

import unified.LoadCallback;
import unified.ShowCallback;

public class GamScopedAdEvents<GAMAdType extends AdObject> extends GamAdEventForwarder<GAMAdType, ShowCallback>
        implements InitCallback {

    public GamScopedAdEvents(LoadCallback callback) {
        super((ShowCallback) callback);
    }

}
