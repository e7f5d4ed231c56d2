/*
 * Holds a string and a flag; a() returns the string only while k1.c.f.c() is true, otherwise null.
 */
package com.amazon.device.ads;

public final class a1_2 {
	public static final class a_2 {
		public String a;
		public Boolean b;

		public final String a() {
			if (k1.c.f.c()) {
				return a;
			}
			return null;
		}
	}
}
