/*
 * Runs InApps against the PlayStore stub, which is bound in place of the Play Store's billing
 * service. Covers product details for known and unknown ids, two failing purchases, and consuming
 * a purchase owned before start.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.ComponentName;

import com.android.vending.billing.PlayStore;
import com.lorsarix.extensions.InApps;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.Collections;

public class InAppsTest extends AppTest {
    private final PlayStore store = new PlayStore(RuntimeEnvironment.getApplication());

    @Before
    public void registerStore() throws Exception {
        // 990_000 micros is 0.99 in USD, the price that nativeResultDetails reports next to the
        // "$0.99" text.
        store.addProduct("coins", "Coins", "A bag of coins", "$0.99", 990_000, "USD");
        // From now on, binding to this component reaches the stub.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "InAppBillingService"), store);
        // The library loads the owned purchases in an AsyncTask: run it on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void purchaseAndReturn(AppActivity activity) throws Exception {
        InApps.purchase("coins");
        // The buy intent is started for a result, so its request code is read back to route the
        // answer as the purchase screen would.
        int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        Instrumentation.ActivityResult answer = store.purchaseScreenResult();
        // Calls the activity's own onActivityResult, which gives the result to InApps first.
        activity.onActivityResult(requestCode, answer.getResultCode(), answer.getResultData());
    }

    @Test
    public void detailsOfKnownAndUnknownProducts() {
        start();
        InApps.requestDetails("coins");
        InApps.requestDetails("gems");
        // An unknown product still gets a callback, with valid false, price 0.0 and empty strings.
        assertEquals(Arrays.asList("nativeResultDetails true, 0.99, $0.99, coins, A bag of coins, Coins, USD",
                "nativeResultDetails false, 0.0, , gems, , , "), lastReceived(2));
    }

    @Test
    public void purchaseFailsUnpaidAndOnTheSignatureCheck() throws Exception {
        AppActivity activity = start().get();
        purchaseAndReturn(activity);
        // errorcode 1 matches the store's USER_CANCELED answer for a product that is not marked
        // paid.
        assertEquals(Collections.singletonList("nativeResultPurchase result:fail,errorcode:1,id:coins"), lastReceived(1));
        store.markPaid("coins");
        purchaseAndReturn(activity);
        // Once paid, the store answers OK with purchase data but an empty signature, and the
        // purchase still fails, now with errorcode 102.
        assertEquals(Collections.singletonList("nativeResultPurchase result:fail,errorcode:102,id:coins"), lastReceived(1));
    }

    @Test
    public void consumeUsesTheOwnedPurchase() throws Exception {
        // Owned before start(), so the load of owned purchases, run at once by the executor
        // override, already sees token-1.
        store.own("coins", "token-1");
        start();
        InApps.consume("coins");
        // The stub removes a purchase only by its token, so this passes only if InApps found
        // token-1 for "coins".
        assertFalse(store.owns("coins"));
    }
}
