/*
 * Stand-in for the in-app billing helper's Inventory (the billing helper is not served to this build).
 * It starts with no purchase; only a test adds one.
 */
package com.billing.util;

import java.util.HashSet;
import java.util.Set;

public class Inventory {
	private final Set<String> purchases = new HashSet<String>();

	public boolean hasPurchase(String sku) {
		return purchases.contains(sku);
	}

	public void addPurchase(String sku) {
		purchases.add(sku);
	}
}
