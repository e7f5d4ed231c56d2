/*
 * Binds a view, a list and three collaborators at construction, so that each click forwards all of
 * them to hq0.b.
 */
package adapters;

import android.view.View;

import java.util.List;

import yads.dt;
import yads.hq0;
import yads.my1;

public final class ClickHandler implements View.OnClickListener {
    public final my1 my;
    public final dt dt;
    public final hq0 hq;
    public final View view;
    public final List list;

    public ClickHandler(View view, my1 my, dt dt, hq0 hq, List list) {
        this.my = my;
        this.dt = dt;
        this.hq = hq;
        this.view = view;
        this.list = list;
    }

    @Override
    public final void onClick(View clicked) {
        // The view bound at construction and the clicked view are passed as separate arguments.
        hq0.b(my, dt, hq, view, list, clicked);
    }
}
