/*
 * Records an ad network or source type by its string name, using "UNKNOWN" when the source type is
 * null.
 */
package com.amazon.device.ads;

import java.util.HashMap;

public class c0 {
	public final String a;

	public c0(final b0 adNetwork) {
		this.a = adNetwork.toString();
		new HashMap<>();
	}

	public c0(final j1.b sourceType) {
		this.a = sourceType != null ? sourceType.toString() : "UNKNOWN";
		new HashMap<>();
	}
}
