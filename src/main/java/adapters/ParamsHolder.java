/*
 * Carries an xo0, a dt, a qt1 and a list as final public fields, typed as an ni2; it has no
 * behavior of its own.
 */
package adapters;

import java.util.List;

import yads.dt;
import yads.ni2;
import yads.qt1;
import yads.xo0;

public final class ParamsHolder implements ni2 {
    public final xo0 config;
    public final dt context;
    public final qt1 repository;
    public final List entries;

    public ParamsHolder(xo0 config, dt context, qt1 repository, List entries) {
        this.config = config;
        this.context = context;
        this.repository = repository;
        this.entries = entries;
    }
}
