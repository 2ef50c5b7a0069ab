package com.nornelia.summoner.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IAPManagerTest {
    /**
     * Every message to Unity starts with this object and method name, followed by the JSON.
     */
    private static final String SENT = "IAPCallbackHandlerObject.onIAPMessage: ";
    /**
     * status 0, with each catalogue item's details JSON keyed by its product id.
     */
    private static final String GEM_PACK_ITEMS = SENT + "{\"action\":\"get_items\",\"status\":0,\"message\":{\"gem_pack\":" + IAPExample.GEM_PACK + "}}";

    private InAppBillingService store;

    @Before
    public void openStore() throws Exception {
        // UnityPlayer.messages is static, so without this a test would see earlier tests'
        // messages.
        UnityPlayer.messages.clear();
        // A new store for each test, so one test's purchases and consumptions never reach another.
        store = new InAppBillingService(RuntimeEnvironment.getApplication());
        store.addProduct("inapp", IAPExample.GEM_PACK);
    }

    private Activity connectedGame() {
        Activity rootActivity = IAPExample.buildGame(store).setup().get();
        // Idling delivers the service connection; IAPManager calls after this reach the store.
        shadowOf(Looper.getMainLooper()).idle();
        return rootActivity;
    }

    private static JSONObject lastMessage() throws Exception {
        // Checks only the newest message; the assertion shows the whole string if the prefix is
        // wrong.
        String sent = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertTrue(sent, sent.startsWith(SENT));
        return new JSONObject(sent.substring(SENT.length()));
    }

    @Test
    public void callBeforeConnectionIsAnsweredOnceConnected() {
        // create() binds, but the connection stays queued on the main looper until it idles.
        IAPExample.buildGame(store).create();
        // IAPManager keeps its service statically: one that an earlier start connected goes away,
        // and this start's connection arrives only when the main looper idles.
        for (ServiceConnection connection : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
            connection.onServiceDisconnected(null);
        }
        IAPManager.getItems("[\"gem_pack\"]", "inapp");
        // While unconnected, the call is held rather than answered with an error.
        assertTrue(UnityPlayer.messages.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one answer once connected: the held call is answered once.
        assertEquals(Arrays.asList(GEM_PACK_ITEMS), UnityPlayer.messages);
    }

    @Test
    public void getItemsAnswersCatalogueItemsAndParseErrors() {
        connectedGame();

        // gold_pack is not in the catalogue: it is left out of the answer, with no error.
        IAPManager.getItems("[\"gem_pack\",\"gold_pack\"]", "inapp");
        // A non-JSON parameter gives status -1 with errorCode -1.
        IAPManager.getItems("gem_pack", "inapp");

        assertEquals(Arrays.asList(GEM_PACK_ITEMS,
            SENT + "{\"action\":\"get_items\",\"status\":-1,\"message\":{\"errorCode\":-1,\"message\":\"Unable parse items parameter\"}}"),
            UnityPlayer.messages);
    }

    @Test
    public void buyAnswersThePurchaseScreenOrTheStoresRefusal() {
        Activity rootActivity = connectedGame();

        IAPManager.buy("gem_pack", "payload-1", "inapp");
        // The purchase screen is started with BUY_REQUEST_CODE; its result must come back with the
        // same code.
        assertEquals(IAPManager.BUY_REQUEST_CODE, shadowOf(rootActivity).getLastIntentSenderRequest().requestCode);
        // A paid result: RESPONSE_CODE 0, with the purchase data and signature passed on to Unity.
        shadowOf(rootActivity).callOnActivityResult(IAPManager.BUY_REQUEST_CODE, Activity.RESULT_OK, new Intent()
            .putExtra("RESPONSE_CODE", 0)
            .putExtra("INAPP_PURCHASE_DATA", "data-1")
            .putExtra("INAPP_DATA_SIGNATURE", "signature-1"));
        assertEquals(SENT + "{\"action\":\"buy\",\"status\":0,\"message\":{\"purchaseData\":\"data-1\",\"signature\":\"signature-1\"}}",
            UnityPlayer.messages.get(0));

        IAPManager.buy("gem_pack", "payload-2", "inapp");
        shadowOf(rootActivity).callOnActivityResult(IAPManager.BUY_REQUEST_CODE, Activity.RESULT_CANCELED,
            new Intent().putExtra("RESPONSE_CODE", IAPManager.BILLING_RESPONSE_RESULT_USER_CANCELED));
        // A cancelled screen gives status -1 with errorCode 1.
        assertEquals(SENT + "{\"action\":\"buy\",\"status\":-1,\"message\":{\"errorCode\":1,\"message\":\"Purchage items intent failed\"}}",
            UnityPlayer.messages.get(1));

        // The store refuses a product it does not list, so the error is sent at once, with no
        // purchase screen.
        IAPManager.buy("gold_pack", "payload-3", "inapp");
        assertEquals(SENT + "{\"action\":\"buy\",\"status\":-1,\"message\":{\"errorCode\":4,\"message\":\"Unable to buy\"}}",
            UnityPlayer.messages.get(2));
    }

    @Test
    public void ownedPurchaseIsListedAndConsumedOnce() throws Exception {
        String purchaseData = "{\"productId\":\"gem_pack\",\"purchaseToken\":\"token-1\"}";
        store.addPurchase("inapp", purchaseData, "signature-1");
        connectedGame();

        IAPManager.getPurchases("inapp");
        JSONObject owned = lastMessage().getJSONObject("message").getJSONArray("items").getJSONObject(0);
        assertEquals(purchaseData, owned.getString("purchaseData"));
        assertEquals("signature-1", owned.getString("signature"));
        assertEquals("gem_pack", owned.getString("sku"));

        IAPManager.consumePurchase("token-1");
        // The first consume removed the token, so the second gets the store's code 8 as the
        // errorCode.
        IAPManager.consumePurchase("token-1");
        // subList(1, 3) skips index 0, the getPurchases answer.
        assertEquals(Arrays.asList(
            SENT + "{\"action\":\"consume_purchase\",\"status\":0,\"message\":{}}",
            SENT + "{\"action\":\"consume_purchase\",\"status\":-1,\"message\":{\"errorCode\":8,\"message\":\"Unable to consume item\"}}"),
            UnityPlayer.messages.subList(1, 3));
    }
}
