/*
 * Wraps a billing library processor so native code can query product details, start purchases and
 * consume them through static methods, with results sent back as native calls. The constructor
 * creates the processor and stores it, the activity and this instance in static fields, and the
 * static entry points return early until then. purchase records waitPurchaseResult and productId
 * on that instance, and the purchase and error callbacks read them to report one result string of
 * comma-separated key:value pairs. onActivityResult must be forwarded from the host activity so
 * the library can finish a purchase flow.
 */
package com.lorsarix.extensions;

import android.app.Activity;
import android.content.Intent;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

public class InApps implements BillingProcessor.IBillingHandler {
    private static final String LOG_TAG = "id_inapp";
    /**
     * Last constructed instance; the static entry points act on it and do nothing while it is
     * null.
     */
    private static InApps me=null;
    private static BillingProcessor billingProcessor;
    private static Activity app;
    private static String licenseKey;
    private boolean readyToPurchase = false;
    /**
     * True only between purchase and the first success or error callback, so an error arriving
     * with no purchase pending is not reported.
     */
    private boolean waitPurchaseResult = false;
    private String productId;

    public interface Listener{
        void onPurchased(String productId,int purchaseResult,double productPriceValue, String receiptJson, String signatureBase64, String currency);
    }
    public Listener inappListener=null;

    public InApps(Activity app, String licenseKey) {
        this.app = app;
        this.licenseKey = licenseKey;
        billingProcessor = new BillingProcessor(this.app, this.licenseKey, this);
        me=this;
    }

    public void onDestroy() {
        if (me==null) return;
        if (billingProcessor != null)
            billingProcessor.release();
    }

    /**
     * Builds a string such as
     * "result:ok,id:gold,productId:gold,orderId:...,purchaseToken:...,purchaseTime:...", with the
     * signature appended when present; if details or productId is null the string stays empty and
     * native code still receives it.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        if (me==null) return;
        me.waitPurchaseResult = false;
        String result = new String();
        if (details!=null && productId!=null) {
            result += "result:ok";
            result += ",id:" + productId;
            result += ",productId:" + details.productId;
            result += ",orderId:" + details.orderId;
            result += ",purchaseToken:" + details.purchaseToken;
            result += ",purchaseTime:" + details.purchaseTime;
            if (details.purchaseInfo != null && details.purchaseInfo.signature != null)
                result += ",purchaseInfo.signature:" + details.purchaseInfo.signature;
            if (inappListener!=null){
                // Price and currency for the listener come from the cached listing details of the
                // purchased product.
                SkuDetails sd = billingProcessor.getPurchaseListingDetails(productId);
                inappListener.onPurchased(productId, 1, sd.priceValue, details.purchaseInfo.responseData, details.purchaseInfo.signature, sd.currency);
            }
        }

        nativeResultPurchase(result);
    }

    @Override
    public void onPurchaseHistoryRestored() {
        if (me==null) return;
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        if (me==null) return;
        if (!waitPurchaseResult) return;
        waitPurchaseResult = false;

        String result = new String();
        result += "result:fail";
        result += ",errorcode:"+errorCode;
        result += ",id:"+me.productId;
        if (error != null)
            result += ",errormsg:"+error.getMessage();

        nativeResultPurchase(result);
    }

    @Override
    public void onBillingInitialized() {
    }

    /**
     * Returns true when the billing library consumed this activity result, so the caller can skip
     * its own handling.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (me==null) return false;
        if (billingProcessor == null) return false;
        return billingProcessor.handleActivityResult(requestCode, resultCode, data);
    }

    public static void requestDetails(String productId) {

        // Any exception from the lookup is swallowed, and native code then gets no reply at all.
        try {
            if (me==null) return;
            SkuDetails sd = billingProcessor.getPurchaseListingDetails(productId);
            if (sd != null) {
                nativeResultDetails(true, sd.priceValue.floatValue(), sd.priceText, sd.productId, sd.description, sd.title, sd.currency);
            } else {
                // A missing listing is reported as invalid, with zero price and empty texts, but
                // keeps the requested id so native code can match the reply.
                nativeResultDetails(false, 0, "", productId, "", "", "");
            }
        }catch (Exception e) {

        }
    }

    public static void purchase(String productId) {
        if (me==null) return;
        me.waitPurchaseResult=true;
        me.productId = productId;
        if (billingProcessor != null) {
            billingProcessor.purchase(app, productId);
        }
    }

    public static void consume(String productId) {
        if (me==null) return;
        if (billingProcessor != null) {
            billingProcessor.consumePurchase(productId);
        }
    }

    private static native void nativeResultDetails(boolean valid, float price, String priceText, String productId, String description, String title, String currency);
    private static native void nativeResultPurchase(String result);

}
