/*
 * Receives notice that a platform's initialization was dropped.
 */
package com.norvomex.ads;

public interface InitCallback {

	void onInitDropped(String experimentName, String providerName);

}
