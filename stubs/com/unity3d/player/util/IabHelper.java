/*
 * Stands in for Google Play billing (the in-app billing helper). No store app is here: setup succeeds, a query lists
 * the store's products from catalog.txt and the purchases this helper verified and that are not consumed yet, a
 * purchase flow answers unpaid. A purchase result that reaches handleActivityResult is checked against the public key
 * (SHA1withRSA, as Play signs) before the purchase listener gets it. Listeners are called at once.
 */
package com.unity3d.player.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final String mSignatureBase64;
    private final Map<String, Purchase> mOwned = new HashMap<String, Purchase>();
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        mSignatureBase64 = base64PublicKey;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    // Listeners are called at once, so no operation is ever left in progress.
    public boolean ismAsyncInProgress() {
        return false;
    }

    public void flagEndAsync() {
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
        Inventory inv = new Inventory();
        IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                IabHelper.class.getResourceAsStream("catalog.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split(";");
                if (querySkuDetails && moreSkus.contains(f[0]))
                    inv.mSkuMap.put(f[0], new SkuDetails(f[1], Long.parseLong(f[2]), f[3]));
            }
            inv.mPurchaseMap.putAll(mOwned);
        } catch (Exception e) {
            result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Store catalog not read: " + e);
        }
        listener.onQueryInventoryFinished(result, inv);
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        // The store app that takes the payment is not here, so nothing is paid. A result that still comes back
        // for requestCode goes to handleActivityResult and then to this listener.
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "No store app to buy " + sku), null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE");
        Purchase purchase;
        try {
            if (resultCode != Activity.RESULT_OK || purchaseData == null || signature == null) throw new SecurityException("no signed purchase");
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
            sig.update(purchaseData.getBytes(StandardCharsets.UTF_8));
            if (!sig.verify(Base64.decode(signature, Base64.DEFAULT))) throw new SecurityException("signature does not match");
            purchase = new Purchase(purchaseData);
        } catch (Exception e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Purchase not verified (resultCode " + resultCode + "): " + e.getMessage()), null);
            return true;
        }
        mOwned.put(purchase.getSku(), purchase);
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        return true;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        mOwned.remove(purchase.getSku());
        listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
    }

    public void dispose() {
        mPurchaseListener = null;
    }
}
