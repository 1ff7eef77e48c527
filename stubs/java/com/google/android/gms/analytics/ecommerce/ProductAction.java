// Stand-in for the outside analytics library com.google.android.gms.analytics, for compiling and
// testing without it: only the members the SDK calls. It is not packaged with the SDK.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class ProductAction {

    public static final String ACTION_CHECKOUT = "checkout";

    private final Map<String, String> map = new HashMap<String, String>();

    public ProductAction(String action) {
        map.put("&pa", action);
    }

    public ProductAction setTransactionId(String transactionId) {
        map.put("&ti", transactionId);
        return this;
    }

    public ProductAction setCheckoutOptions(String options) {
        map.put("&col", options);
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(map);
    }
}
