// Stand-in for the Play billing service (billing services are not rebuilt here): it answers from a
// catalogue that its host registers, and it answers unpaid: it owns nothing until a test's own
// call adds a purchase.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class InAppBillingService extends IInAppBillingService.Stub {
    private static final int RESULT_OK = 0;
    private static final int RESULT_ITEM_UNAVAILABLE = 4;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private final Context context;
    /** Item type and details JSON of each product, by product id. */
    private final Map<String, String[]> catalogue = new LinkedHashMap<String, String[]>();
    /** Item type, product id, purchase data and signature of each owned purchase, by purchase token. */
    private final Map<String, String[]> purchases = new LinkedHashMap<String, String[]>();

    public InAppBillingService(Context context) {
        this.context = context;
    }

    /** Lists a product, its details JSON holding its productId. */
    public void addProduct(String itemType, String detailsJson) throws JSONException {
        catalogue.put(new JSONObject(detailsJson).getString("productId"), new String[] {itemType, detailsJson});
    }

    /** Records a purchase, its data JSON holding productId and purchaseToken. */
    public void addPurchase(String itemType, String purchaseData, String signature) throws JSONException {
        JSONObject purchase = new JSONObject(purchaseData);
        purchases.put(purchase.getString("purchaseToken"), new String[] {itemType, purchase.getString("productId"), purchaseData, signature});
    }

    /** The details JSON of a catalogue product of that type, else null. */
    private String details(String sku, String type) {
        String[] product = catalogue.get(sku);
        return product != null && product[0].equals(type) ? product[1] : null;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> detailsList = new ArrayList<String>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            String details = details(sku, type);
            if (details != null) {
                detailsList.add(details);
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("DETAILS_LIST", detailsList);
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        // A product already owned is offered again here; Play answers 7, item already owned.
        if (details(sku, type) == null) {
            result.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
            return result;
        }
        Intent purchaseScreen = new Intent("com.android.vending.billing.PURCHASE")
            .setPackage("com.android.vending")
            .putExtra("productId", sku)
            .putExtra("developerPayload", developerPayload);
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchaseScreen, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (String[] purchase : purchases.values()) {
            if (purchase[0].equals(type)) {
                skus.add(purchase[1]);
                data.add(purchase[2]);
                signatures.add(purchase[3]);
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return result;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return purchases.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }
}
