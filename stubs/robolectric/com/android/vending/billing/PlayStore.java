/*
 * All state lives in its own maps and buyingProductId, per instance.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for Google Play's in-app billing service (API 3), which the billing library binds once a
 * test registers it. Only a test's own calls set its catalogue, owned purchases and paid products.
 * It answers unpaid: its purchase screen returns RESULT_CANCELED with response 1 unless a test
 * marks the product paid, and even then the purchase data carries no signature.
 */
public class PlayStore extends IInAppBillingService.Stub {
    private static final int OK = 0, USER_CANCELED = 1, BILLING_UNAVAILABLE = 3, ITEM_UNAVAILABLE = 4, ITEM_NOT_OWNED = 8;
    private final Context context;
    private final Map<String, String> catalogue = new HashMap<>();
    private final Map<String, JSONObject> owned = new HashMap<>();
    private final Set<String> paid = new HashSet<>();
    private String buyingProductId;

    public PlayStore(Context context) {
        this.context = context;
    }

    public void addProduct(String productId, String title, String description, String price, long priceMicros, String currency) throws JSONException {
        catalogue.put(productId, new JSONObject().put("productId", productId).put("title", title).put("description", description)
                .put("price", price).put("price_amount_micros", priceMicros).put("price_currency_code", currency).toString());
    }

    public void own(String productId, String purchaseToken) throws JSONException {
        // Holds only productId and purchaseToken, unlike Play's purchase data, which also carries
        // orderId, packageName, purchaseTime and purchaseState.
        owned.put(productId, new JSONObject().put("productId", productId).put("purchaseToken", purchaseToken));
    }

    public void markPaid(String productId) {
        paid.add(productId);
    }

    public boolean owns(String productId) {
        return owned.containsKey(productId);
    }

    /** What the purchase screen of the last buy intent returns to the activity that started it. */
    public Instrumentation.ActivityResult purchaseScreenResult() throws JSONException {
        if (!paid.contains(buyingProductId))
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", USER_CANCELED));
        own(buyingProductId, UUID.randomUUID().toString());
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", OK)
                .putExtra("INAPP_PURCHASE_DATA", owned.get(buyingProductId).toString()).putExtra("INAPP_DATA_SIGNATURE", ""));
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Answers OK for any apiVersion and type.
        return OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String productId : skusBundle.getStringArrayList("ITEM_ID_LIST"))
            if (catalogue.containsKey(productId)) details.add(catalogue.get(productId));
        Bundle bundle = response(OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        // Does not check for an already owned product, where Play answers ITEM_ALREADY_OWNED (7).
        if (!catalogue.containsKey(sku)) return response(ITEM_UNAVAILABLE);
        buyingProductId = sku;
        Bundle bundle = response(OK);
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending");
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // Gives no INAPP_PURCHASE_ITEM_LIST, which Play returns next to these lists.
        ArrayList<String> purchases = new ArrayList<>(), signatures = new ArrayList<>();
        for (JSONObject purchase : "inapp".equals(type) ? owned.values() : new ArrayList<JSONObject>()) {
            purchases.add(purchase.toString());
            signatures.add("");
        }
        Bundle bundle = response(OK);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.values().removeIf(purchase -> purchase.optString("purchaseToken").equals(purchaseToken)) ? OK : ITEM_NOT_OWNED;
    }

    // Not supported by this store.
    @Override
    public int stub(int apiVersion, String packageName, String type) { return BILLING_UNAVAILABLE; }
    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload) { return response(BILLING_UNAVAILABLE); }
    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) { return response(BILLING_UNAVAILABLE); }
    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) { return response(BILLING_UNAVAILABLE); }
    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) { return BILLING_UNAVAILABLE; }
}
