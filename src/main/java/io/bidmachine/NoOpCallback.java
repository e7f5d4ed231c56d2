/*
 * An empty DeviceDataSource implementation that adds no fields or methods.
 */
package io.bidmachine;

import io.bidmachine.DeviceDataSource;

public final class NoOpCallback
        implements DeviceDataSource {

    public NoOpCallback() {
        // NOOP
    }
}
