/* Stands in for Google Play billing: a purchase, read from the purchase data (json) that the store signs. */
package com.unity3d.player.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String mSku;

    Purchase(String jsonPurchaseInfo) throws JSONException {
        mSku = new JSONObject(jsonPurchaseInfo).getString("productId");
    }

    public String getSku() {
        return mSku;
    }
}
