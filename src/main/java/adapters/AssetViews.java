/*
 * Returns what the source's asset-view map holds under name, cast to View.
 */
package adapters;

import android.view.View;

import yads.zj_2;

public final class AssetViews {
    public static View findAssetView(zj_2 source, String name) {
        return (View) source.getAssetViews().get(name);
    }
}
