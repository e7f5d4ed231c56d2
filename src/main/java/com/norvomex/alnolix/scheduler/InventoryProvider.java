/*
 * Supplies the ad results that each tick matches to slots by id.
 */
package com.norvomex.alnolix.scheduler;

import ad.cache.AdResult;

import java.util.List;

public interface InventoryProvider {

    List<AdResult> getInventory();

}
