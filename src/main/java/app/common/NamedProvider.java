/*
 * Contract pairing a name string with a Provider, exposed through two accessors.
 */
package app.common;

import app.core.Provider;

public interface NamedProvider {
    String name();

    Provider provider();
}
