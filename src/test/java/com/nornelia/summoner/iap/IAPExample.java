package com.nornelia.summoner.iap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Plays Unity and the store: starts the game, calls IAPManager as Unity would, answers the purchase screen. */
@RunWith(RobolectricTestRunner.class)
public class IAPExample {
    /**
     * addProduct catalogues this under its productId, so getItems and buy must ask for "gem_pack".
     */
    static final String GEM_PACK = "{\"productId\":\"gem_pack\",\"type\":\"inapp\",\"price\":\"$0.99\",\"title\":\"Gem pack\"}";

    /** Serves the store for the billing bind intent, and builds the game's RootActivity. */
    static ActivityController<RootActivity> buildGame(InAppBillingService store) {
        // The store is served only for a bind intent matching this action and package.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
            bind, new ComponentName("com.android.vending", InAppBillingService.class.getName()), store);
        // Only the controller is built; the bind happens when the caller drives create or setup.
        return Robolectric.buildActivity(RootActivity.class);
    }

    /**
     * Clears the messages after printing them, so each step shows only what it sent to Unity.
     */
    private static void print(String call) {
        System.out.println(call);
        for (String message : UnityPlayer.messages) {
            System.out.println("  -> " + message);
        }
        UnityPlayer.messages.clear();
    }

    @Test
    public void run() throws Exception {
        // No RootActivity exists yet, so nothing has bound the store.
        IAPManager.getItems("[\"gem_pack\"]", "inapp");
        print("getItems before RootActivity exists");

        InAppBillingService store = new InAppBillingService(RuntimeEnvironment.getApplication());
        store.addProduct("inapp", GEM_PACK);
        Activity rootActivity = buildGame(store).setup().get();
        // The service connection arrives only when the main looper idles; calls before this reach
        // no store.
        shadowOf(Looper.getMainLooper()).idle();

        IAPManager.getItems("[\"gem_pack\",\"gold_pack\"]", "inapp");
        print("getItems [gem_pack, gold_pack] (gold_pack is not in the catalogue)");

        // This is not a JSON array, so the answer is the parse error.
        IAPManager.getItems("gem_pack", "inapp");
        print("getItems with malformed JSON");

        IAPManager.buy("gem_pack", "payload-1", "inapp");
        // This answers the purchase screen as a cancelled, unpaid result, with the request code
        // buy used.
        shadowOf(rootActivity).callOnActivityResult(IAPManager.BUY_REQUEST_CODE, Activity.RESULT_CANCELED,
            new Intent().putExtra("RESPONSE_CODE", IAPManager.BILLING_RESPONSE_RESULT_USER_CANCELED));
        print("buy gem_pack, unpaid");

        IAPManager.getPurchases("inapp");
        print("getPurchases");

        IAPManager.consumePurchase("token-not-owned");
        print("consumePurchase of a token not owned");
    }
}
