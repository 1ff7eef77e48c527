// Stand-in for the outside analytics library com.google.android.gms.analytics, for compiling and
// testing without it: only the members the SDK calls. It is not packaged with the SDK.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {

    private final Map<String, String> map = new HashMap<String, String>();

    public Product setId(String id) {
        map.put("id", id);
        return this;
    }

    public Product setName(String name) {
        map.put("nm", name);
        return this;
    }

    public Product setCategory(String category) {
        map.put("ca", category);
        return this;
    }

    public Product setBrand(String brand) {
        map.put("br", brand);
        return this;
    }

    public Product setVariant(String variant) {
        map.put("va", variant);
        return this;
    }

    public Product setPrice(double price) {
        map.put("pr", Double.toString(price));
        return this;
    }

    public Product setQuantity(int quantity) {
        map.put("qt", Integer.toString(quantity));
        return this;
    }

    /**
     * The hit parameters of this product under the given prefix, for example "&pr1".
     */
    public Map<String, String> build(String prefix) {
        Map<String, String> hit = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            hit.put(prefix + entry.getKey(), entry.getValue());
        }
        return hit;
    }
}
