// Stand-in for the store's in-app billing service (product listing, purchases, consumption), in memory.
// It takes no payments: every product is unpaid until a test's own call to markPaid.
package com.alvilin.billingstandin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BillingService {
    public static final String EXTRA_PRODUCT_ID = "productId";
    public static final String EXTRA_PURCHASE_TOKEN = "purchaseToken";

    /** productId -> purchase token of its paid, not yet consumed purchase */
    private static final Map<String, String> purchases = new HashMap<>();

    private BillingService() {
    }

    /** Details of the given products, in the given order, as the store's JSON ("inapp" items). */
    public static List<String> getSkuDetails(String[] productIds) {
        List<String> details = new ArrayList<>();
        for (String id : productIds)
            details.add("{\"productId\":\"" + id + "\",\"type\":\"inapp\",\"title\":\"" + id + "\"}");
        return details;
    }

    /** Token of the paid, unconsumed purchase of productId, or null (unpaid). */
    public static synchronized String purchaseToken(String productId) {
        return purchases.get(productId);
    }

    /** Uses the purchase with this token up. */
    public static synchronized void consume(String token) {
        purchases.values().remove(token);
    }

    /** For tests only: records productId as paid and returns the purchase token. */
    public static synchronized String markPaid(String productId) {
        String token = UUID.randomUUID().toString();
        purchases.put(productId, token);
        return token;
    }
}
