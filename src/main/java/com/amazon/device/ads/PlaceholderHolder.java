/*
 * Declares an empty final class with no fields or methods.
 */
package com.amazon.device.ads;

public final class PlaceholderHolder {}
