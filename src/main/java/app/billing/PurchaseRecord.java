package app.billing;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as the store reports it: its JSON (productIds, purchaseState, acknowledged, purchaseToken). */
public final class PurchaseRecord {
    public final JSONObject json;

    public PurchaseRecord(String originalJson) throws JSONException {
        this.json = new JSONObject(originalJson);
    }

    /** The ids of the products bought. */
    public List getProducts() {
        ArrayList products = new ArrayList();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) products.add(ids.optString(i));
        } else if (json.has("productId")) {
            products.add(json.optString("productId"));
        }
        return products;
    }
}
